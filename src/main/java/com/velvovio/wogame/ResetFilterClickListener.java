/*
 * When the global selectedTag is not 0, resets tabIndex to 0, closes the panel, clears
 * isIncomeLoading, shows the progress dialog, and reloads on a new thread. A click while
 * selectedTag is 0 does nothing.
 */
package com.velvovio.wogame;

import android.view.View;
import android.widget.LinearLayout;

import com.velvovio.wogame.app.AppConstants;

/**
 * 将选项恢复为0并重新提交的处理
 * 
 */
final class ResetFilterClickListener implements View.OnClickListener {
	final UserActivity activity;
	private final LinearLayout panel;

	ResetFilterClickListener(UserActivity activity, LinearLayout panel) {
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public final void onClick(View paramView) {
		if (AppConstants.selectedTag != 0) {
			activity.tabIndex = 0;
			activity.isIncomeLoading = false;
			panel.setVisibility(View.GONE);
			if (!activity.isFinishing()) {
				activity.progressDialog.show();
			}
			new Thread(activity.incomeRefreshRunnable).start();
		}
	}
}
