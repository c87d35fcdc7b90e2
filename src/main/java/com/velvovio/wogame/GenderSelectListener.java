/*
 * Does nothing when AppConstants.selectedTag is already 1. Otherwise it records tab index 1 on
 * UserActivity, hides the given layout, shows the progress dialog and runs incomeRefreshRunnable
 * on a new thread. UserHandler case 0 later copies tabIndex into selectedTag.
 */
package com.velvovio.wogame;

import android.view.View;
import android.widget.LinearLayout;

import com.velvovio.wogame.app.AppConstants;

class GenderSelectListener implements View.OnClickListener {

	private final UserActivity activity;
	private final LinearLayout layout;

	GenderSelectListener(UserActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (AppConstants.selectedTag != 1) {
			activity.tabIndex = 1;
			activity.isIncomeLoading = false;
			layout.setVisibility(View.GONE);
			// The dialog is only shown while the activity is not finishing, but the thread starts
			// either way.
			if (!activity.isFinishing()) {
				activity.progressDialog.show();
			}
			new Thread(activity.incomeRefreshRunnable).start();
		}
	}
}
