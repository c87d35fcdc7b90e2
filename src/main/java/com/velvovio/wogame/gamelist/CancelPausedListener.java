/*
 * Cancel handler for paused rows, with the same two outcomes as the downloading-row cancel. A
 * clickable row whose gameStatus equals ONPAUSE sends a pause-to-stop local broadcast with its
 * gameid and gamename. Otherwise message 105 with the gameid goes to the adapter's handler.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class CancelPausedListener implements View.OnClickListener {
	final GameListAdapter adapter;
	private final int position;

	CancelPausedListener(GameListAdapter adapter, int i) {
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(View view) {
		// A missing or non-"true" "clickbale" value ignores the tap.
		if (Boolean.valueOf(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("clickbale"))).booleanValue()) {
			if (com.velvovio.wogame.app.DownloadState.ONPAUSE.toString().equals(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get(
					"gameStatus")))) {
				Bundle bundle = new Bundle();
				bundle.putString("gameid", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")));
				bundle.putString("gamename", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gamename")));
				Intent intent = new Intent("velvovio.download_pausetostop");
				intent.putExtras(bundle);
				this.adapter.localBroadcastManager.sendBroadcast(intent);
				// The early return keeps the handler message below from being sent as well as the
				// broadcast.
				return;
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("gameid", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")));
			message.setData(bundle);
			message.what = 105;
			this.adapter.handler.sendMessage(message);
		}
	}
}
