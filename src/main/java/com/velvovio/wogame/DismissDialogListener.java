/*
 * Closes the dialog it is attached to when a button is clicked; nothing on the UserActivity
 * changes.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 关闭对话框事件
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final UserActivity activity;

	DismissDialogListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); // 将对话框关闭掉
	}
}
