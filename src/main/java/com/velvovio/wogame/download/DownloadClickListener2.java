/*
 * Dialog button listener that starts IntegrationRequestTask on a new thread to spend points for
 * the row at the given position.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

/**
 * 
 * 此类描述的是：下载游戏积分消费
 */
final class DownloadClickListener2 implements DialogInterface.OnClickListener {
	final DownloadListView downloader;
	private final int position;

	DownloadClickListener2(DownloadListView view, int position) {
		this.downloader = view;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A position of -1 means no row was chosen, so no request is sent.
		if (position != -1) {
			new Thread(new IntegrationRequestTask(this.downloader, position))
					.start();
		}
	}
}
