/*
 * Handles the cancel button of a running-download row. It runs only when the row's map marks it
 * clickable. A paused row sends a local broadcast carrying its gameid and gamename. Any other row
 * posts handler message 105 with its gameid. The row is looked up by the stored position when the
 * button is tapped, so the listener sees whatever map sits at that index then.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class CancelDownloadListener implements View.OnClickListener {
	final GameListAdapter adapter;
	private final int position;

	CancelDownloadListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		// Boolean.valueOf is true only for "true" in any case, so a missing "clickbale" value,
		// read as "null", makes the tap do nothing.
		if (Boolean.valueOf(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("clickbale"))).booleanValue()) {
			if (com.velvovio.wogame.app.DownloadState.ONPAUSE.toString().equals(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameStatus")))) {
				final Bundle bundle = new Bundle();
				bundle.putString("gameid", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")));
				bundle.putString("gamename", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gamename")));
				final Intent intent = new Intent("velvovio.download_pausetostop");
				intent.putExtras(bundle);
				this.adapter.localBroadcastManager.sendBroadcast(intent);
			} else {
				// The row is not paused, so its gameid goes to the adapter's handler under code
				// 105, with no gamename.
				final Message message = new Message();
				final Bundle bundle2 = new Bundle();
				bundle2.putString("gameid", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")));
				message.setData(bundle2);
				message.what = 105;
				this.adapter.handler.sendMessage(message);
			}
		}
	}
}
