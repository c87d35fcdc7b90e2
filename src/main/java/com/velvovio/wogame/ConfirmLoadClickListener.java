/*
 * On confirmation, shows the progress dialog and starts incomeRefreshRunnable on a new thread to
 * reload.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 确认重新载入的事件监听器
 * 
 */
final class ConfirmLoadClickListener implements DialogInterface.OnClickListener {
	final UserActivity activity;

	ConfirmLoadClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 显示ProgressDialog
		if (!activity.isFinishing()) {
			activity.progressDialog.show();
		}
		new Thread(activity.incomeRefreshRunnable).start();
	}
}
