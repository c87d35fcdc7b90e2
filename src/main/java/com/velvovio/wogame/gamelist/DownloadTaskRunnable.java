/*
 * Runs one download-address fetch for the listener's game. It posts message 106 with the game id,
 * disables clicks on that row while fetchDownloadPath runs, then enables them again.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;

import java.util.Map;

// 具体的下载任务类
final class DownloadTaskRunnable implements Runnable {
	final DownloadClickListener3 download;

	DownloadTaskRunnable(DownloadClickListener3 paramDownloadClickListener) {
		this.download = paramDownloadClickListener;
	}

	public final void run() {
		Message localMessage = new Message();
		localMessage.what = 106;
		localMessage.obj = String.valueOf(((Map) download.owner.games.get(download.position))
				.get("gameid"));
		download.handler.sendMessage(localMessage);
		((Map) download.owner.games.get(download.position)).put("clickbale", false);
		download.fetchDownloadPath(download.position);
		((Map) download.owner.games.get(download.position)).put("clickbale", true);
	}
}
