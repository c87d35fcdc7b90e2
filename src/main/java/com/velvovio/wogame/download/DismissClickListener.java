/*
 * Dialog button listener that only dismisses the dialog it belongs to; onClick does not use the
 * stored list view.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

/**
 * 
 * 此类描述的是：关闭对话框
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	final DownloadListView downloader;

	DismissClickListener(DownloadListView view) {
		this.downloader = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
