/*
 * Retry action for the user header. It shows the progress bar, hides the error layout that
 * UserHandler case 12 shows, and reruns initLoadRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

class UserReloadClickListener implements View.OnClickListener {

	private final UserActivity activity;

	UserReloadClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.userProgressBar.setVisibility(View.VISIBLE);
		activity.userErrorLayout.setVisibility(View.GONE);
		new Thread(activity.initLoadRunnable).start();
	}
}
