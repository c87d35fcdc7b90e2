/*
 * Retry action for a failed later page of the expenses list. It restores the footer, hides the
 * retry view from UserHandler case 10, and reruns logoutRunnable.
 */
package com.velvovio.wogame;

import android.view.View;

class UserTabReloadListener implements View.OnClickListener {

    private final UserActivity activity;

    UserTabReloadListener(UserActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.expensesFooterContent.setVisibility(View.VISIBLE);
	activity.expensesFooterRetryView.setVisibility(View.GONE);
	new Thread(activity.logoutRunnable).start();
    }
}
