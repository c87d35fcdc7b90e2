/*
 * Negative button of the cache-clearing confirmation dialog: it only dismisses the dialog, so no
 * cleaning thread is started.
 */
package com.velvovio.wogame.center;

import android.content.DialogInterface;

/**
 * 点击取消，关闭对话框
 *
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
	final RightFragment fragment;
	DialogCancelListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭对话框
		dialog.dismiss();
	}
}
