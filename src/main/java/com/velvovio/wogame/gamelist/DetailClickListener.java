/*
 * Opens the game detail screen for one game of the adapter's games list when its half of a row is
 * clicked. It passes the "gameid" extra and logs a "firstpagegamesug" event with the same id.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class DetailClickListener implements View.OnClickListener {
	/**
	 * An index into games, not a list row. For row p the adapter passes 2p-1 here, so row 2 passes
	 * 3.
	 */
	private final int position;
	final GameListAdapter2 adapter;
	
	DetailClickListener(GameListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView) {
		
		Intent localIntent = new Intent(this.adapter.activity, GameDetailActivity.class);
		String str = String.valueOf(((Map)adapter.games
				.get(this.position)).get("gameid"));
		localIntent.putExtra("gameid", str);
		StatService.onEvent(this.adapter.activity, "firstpagegamesug", str);
		this.adapter.activity.startActivity(localIntent);
	}
}
