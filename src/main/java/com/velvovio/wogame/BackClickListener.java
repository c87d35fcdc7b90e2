/*
 * Closes the detail screen on click by calling finish on the GamePackageDetailActivity given to
 * the constructor.
 */
package com.velvovio.wogame;

import android.view.View;

final class BackClickListener implements View.OnClickListener{

	final GamePackageDetailActivity activity;

	BackClickListener(GamePackageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
