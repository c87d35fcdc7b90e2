/*
 * Negative button of the update prompt built by showUpdateDialog: it only dismisses the dialog, so
 * message 9 is never posted and no download starts.
 */
package com.velvovio.wogame.center;

import android.content.DialogInterface;

/**
 * 更新对话框的取消按钮，关闭对话框
 *
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	final RightFragment fragment;
	DialogDismissListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭对话框
		dialog.dismiss();
	}
}
