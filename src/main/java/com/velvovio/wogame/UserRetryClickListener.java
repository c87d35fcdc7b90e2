/*
 * Retry action for the income list's first load. It brings back incomeProgressBar, hides the
 * incomeErrorLayout shown by UserHandler case 5, and starts expensesRefreshRunnable on a new
 * thread.
 */
package com.velvovio.wogame;

import android.view.View;

class UserRetryClickListener implements View.OnClickListener {

	private final UserActivity activity;

	UserRetryClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.incomeProgressBar.setVisibility(View.VISIBLE);
		activity.incomeErrorLayout.setVisibility(View.GONE);
		new Thread(activity.expensesRefreshRunnable).start();
	}
}
