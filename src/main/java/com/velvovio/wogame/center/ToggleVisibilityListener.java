/*
 * Each click flips the owner's downloading flag, showing pushSwitchLayout when the flag becomes
 * true and hiding it when it becomes false.
 */
package com.velvovio.wogame.center;

import android.view.View;
import android.view.View.OnClickListener;

final class ToggleVisibilityListener implements OnClickListener {
	final RightFragment owner;

	ToggleVisibilityListener(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void onClick(View view) {
		if (owner.downloading) {
			owner.downloading = false;
			owner.pushSwitchLayout.setVisibility(View.GONE);
		} else {
			owner.downloading = true;
			owner.pushSwitchLayout.setVisibility(View.VISIBLE);
		}
	}

}
