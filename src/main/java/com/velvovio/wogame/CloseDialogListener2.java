/*
 * Dismisses the dialog when a button is clicked; the stored UserActivity is not touched.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 关闭对话框的监听器
 * 
 */
final class CloseDialogListener2 implements DialogInterface.OnClickListener {
	final UserActivity activity;

	CloseDialogListener2(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
