/*
 * On click, sends the game id at the stored position to the adapter's handler as message 104, with
 * the id in the data bundle under "gameid". ListPauseClickListener sends the same shape of message
 * for list rows.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

// 点击后把游戏id发给handler(104)
final class BannerGameIdClickListener implements View.OnClickListener {
	final GameListAdapter2 owner;
	private final int position;

	BannerGameIdClickListener(GameListAdapter2 paramGameListAdapter2,
			int position) {
		super();
		this.owner = paramGameListAdapter2;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		// The index is captured when the listener is created, so the games list must still hold
		// that game at that index when the click arrives.
		localBundle.putString("gameid", String.valueOf(((Map) this.owner.games
				.get(this.position)).get("gameid")));
		localMessage.setData(localBundle);
		localMessage.what = 104;
		this.owner.handler.sendMessage(localMessage);
	}
}
