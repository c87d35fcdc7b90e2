/*
 * Does not pause anything itself; it sends message 104, carrying the row's gameid in a Bundle
 * under "gameid", to the Handler that GameListAdapter4 received, and that handler's owner acts on
 * it.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class GamePauseClickListener implements View.OnClickListener {
	
	final GameListAdapter4 adapter;
	
	GamePauseClickListener(final GameListAdapter4 gamelistadapter4, final int position) {
		this.adapter = gamelistadapter4;
		this.position = position;
	}

	private final int position;

	public final void onClick(final View view) {
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putString("gameid", String.valueOf(((Map) this.adapter.games.get(this.position)).get("gameid")));
		localMessage.setData(localBundle);
		localMessage.what = 104;
        this.adapter.handler.sendMessage(localMessage);
	}

}
