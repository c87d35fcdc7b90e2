/*
 * Mirror of FirstSectionToggleListener for the expenses section. It collapses the income section
 * and toggles expenses, using isAvatarUploading as the open flag. The first opening starts
 * logoutRunnable on a new thread, guarded by isLoggingOut.
 */
package com.velvovio.wogame;

import android.view.View;

class SecondSectionToggleListener implements View.OnClickListener {

	private final UserActivity activity;

	SecondSectionToggleListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.incomeArrow.setImageResource(R.drawable.right_arrow);
		activity.incomeListLayout.setVisibility(View.GONE);
		// Clearing the income open flag keeps the two sections from being open at the same time.
		activity.isExpensesLoading = false;
		if (activity.isAvatarUploading) {
			activity.isAvatarUploading = false;
			activity.expensesArrow.setImageResource(R.drawable.right_arrow);
			activity.expensesListLayout.setVisibility(View.GONE);
		} else {
			activity.isAvatarUploading = true;
			activity.expensesArrow.setImageResource(R.drawable.buttom_arrow);
			activity.expensesListLayout.setVisibility(View.VISIBLE);
			if (!activity.isLoggingOut) {
				activity.isLoggingOut = true;
				new Thread(activity.logoutRunnable).start();
			}
		}
	}
}
