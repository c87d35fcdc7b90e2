/*
 * Opens the game detail screen for a game row and passes the row's gameid as a string extra;
 * position indexes the adapter's games list and is fixed when getView creates the listener.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class GameDetailClickListener3 implements View.OnClickListener {
	
	final GameListAdapter4 adapter;
	
	GameDetailClickListener3(final GameListAdapter4 gamelistadapter4, final int position) {
		this.adapter = gamelistadapter4;
		this.position = position;
	}

	private final int position;

	public final void onClick(final View view) {
		Intent intent = new Intent(this.adapter.activity, GameDetailActivity.class);
        intent.putExtra("gameid",
                String.valueOf(((Map) adapter.games.get(this.position)).get("gameid")));
        adapter.activity.startActivity(intent);	
    }
}
