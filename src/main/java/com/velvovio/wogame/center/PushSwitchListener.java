/*
 * Flips the global AppConstants.flagD on each click, saves the new state under the pushswitch key
 * and swaps the switch image.
 */
package com.velvovio.wogame.center;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class PushSwitchListener implements OnClickListener {
	final RightFragment owner;
	
	PushSwitchListener(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void onClick(View view) {
		// Stored values run opposite to the flag: turning flagD off saves 1 and shows push_off,
		// while turning it on saves 0 and shows push_on.
		if (AppConstants.flagD) {
			AppConstants.flagD = false;
			PhoneBaseUtil
					.setShareData(owner.activity, "pushswitch", "1");
			ImageManager.from(owner.activity).displayResoureImage(
					owner.pushSwitchImage, R.drawable.push_off);
		} else {
			AppConstants.flagD = true;
			PhoneBaseUtil
					.setShareData(owner.activity, "pushswitch", "0");
			ImageManager.from(owner.activity).displayResoureImage(
					owner.pushSwitchImage, R.drawable.push_on);
		}
	}

}
