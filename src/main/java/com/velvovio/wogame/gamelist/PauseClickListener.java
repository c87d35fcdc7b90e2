/*
 * Pauses a running download by posting message 104 to the adapter's proxy handler, with the game's
 * "gameid" in the message's data bundle. The status change itself is left to that handler.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class PauseClickListener implements View.OnClickListener {
	
	private final int position;
	final GameListAdapter2 adapter;
	
	PauseClickListener(GameListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView) {
		
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("gameid", String.valueOf(((Map)this.adapter.games.get(this.position)).get("gameid")));
		msg.setData(b);
		msg.what = 104;
		this.adapter.handler.sendMessage(msg);
	}
}
