/*
 * Retry action for a failed later page of the income list. It restores the footer content, hides
 * the retry view shown by UserHandler case 6, and reruns expensesRefreshRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

class UserSectionReloadListener implements View.OnClickListener {

    private final UserActivity activity;

    UserSectionReloadListener(UserActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.incomeFooterContent.setVisibility(View.VISIBLE);
	activity.incomeFooterRetryView.setVisibility(View.GONE);
	new Thread(activity.expensesRefreshRunnable).start();
    }
}
