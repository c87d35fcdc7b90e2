/*
 * Runnable that sends message 106 to uiHandler and then calls requestDownloadUrl, with the
 * "clickbale" entry of gameInfo set false for the length of that call.
 */
package com.velvovio.wogame.download;

import android.os.Message;

final class ClickableToggleTask implements Runnable {
	final GameDetailView owner;

	ClickableToggleTask(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void run() {
		Message localMessage = new Message();
		localMessage.what = 106;
		// The id travels as obj, passed through String.valueOf, so a missing gameid arrives as the
		// text "null".
		localMessage.obj = String.valueOf(this.owner.gameInfo.get("gameid"));
		this.owner.uiHandler.sendMessage(localMessage);
		this.owner.gameInfo.put("clickbale", false);
		GameDetailView.requestDownloadUrl(this.owner);
		this.owner.gameInfo.put("clickbale", true);
	}
}
