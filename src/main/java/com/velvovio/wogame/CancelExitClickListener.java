/*
 * Closes the dialog it is attached to and does nothing else, so the WebPageActivity and its page
 * stay open.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 取消退出的事件处理
 * 
 */
final class CancelExitClickListener implements DialogInterface.OnClickListener {
	final WebPageActivity activity;

	CancelExitClickListener(WebPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
