/*
 * Sends the row's game id to the adapter's handler as message 104, with "gameid" in the data
 * bundle. GameListAdapter3 attaches it only to rows whose status is DOWNLOADING.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class ListPauseClickListener implements View.OnClickListener {
	final GameListAdapter3 adapter;

	private final int position;

	ListPauseClickListener(GameListAdapter3 adapter2, int position) {
		this.adapter = adapter2;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The position was fixed when the row was bound, so items must still hold the same game at
		// that index.
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putString("gameid", String.valueOf(((Map) this.adapter.items.get(
				this.position)).get("gameid")));
		localMessage.setData(localBundle);
		localMessage.what = 104;
		this.adapter.handler.sendMessage(localMessage);
	}
}
