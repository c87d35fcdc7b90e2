/*
 * Retry action for the expenses list's first load. It shows expensesProgressBar, hides the error
 * layout from UserHandler case 9, and starts logoutRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

class UserTabClickListener implements View.OnClickListener {

	private final UserActivity activity;

	UserTabClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.expensesProgressBar.setVisibility(View.VISIBLE);
		activity.expensesErrorLayout.setVisibility(View.GONE);
		new Thread(activity.logoutRunnable).start();
	}
}
