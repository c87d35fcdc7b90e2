/*
 * Toggles UserActivity's income section, using isExpensesLoading as its open flag, and collapses
 * the expenses section on every click. The first opening also starts expensesRefreshRunnable on a
 * new thread, guarded by isSexChanging.
 */
package com.velvovio.wogame;

import android.view.View;

class FirstSectionToggleListener implements View.OnClickListener {

	private final UserActivity activity;

	FirstSectionToggleListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.expensesArrow.setImageResource(R.drawable.right_arrow);
		activity.expensesListLayout.setVisibility(View.GONE);
		// Clearing this flag marks the expenses section as closed, so SecondSectionToggleListener
		// opens it again on its next click.
		activity.isAvatarUploading = false;
		if (activity.isExpensesLoading) {
			activity.isExpensesLoading = false;
			activity.incomeArrow.setImageResource(R.drawable.right_arrow);
			activity.incomeListLayout.setVisibility(View.GONE);
		} else {
			activity.isExpensesLoading = true;
			activity.incomeArrow.setImageResource(R.drawable.buttom_arrow);
			activity.incomeListLayout.setVisibility(View.VISIBLE);
			// isSexChanging stays true after the first start, so later openings only show the list
			// and do not reload it.
			if (!activity.isSexChanging) {
				activity.isSexChanging = true;
				new Thread(activity.expensesRefreshRunnable).start();
			}
		}
	}
}
