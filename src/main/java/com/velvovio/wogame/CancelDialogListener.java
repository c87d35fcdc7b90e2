/*
 * Dialog button listener that only dismisses its dialog when clicked; the WebPageDialogs owner is
 * kept but not read.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 取消对话框的监听器
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final WebPageDialogs owner;

	CancelDialogListener(WebPageDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
