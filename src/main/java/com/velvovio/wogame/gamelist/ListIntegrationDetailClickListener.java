/*
 * Opens GameDetailActivity for a points-list row, passing the game id, the flag
 * IsIntegrationIntent set to true and the row's "integration" value as a string.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class ListIntegrationDetailClickListener implements View.OnClickListener {

	final GameListAdapter3 adapter;

	private final int position;

	ListIntegrationDetailClickListener(GameListAdapter3 adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.adapter.context, GameDetailActivity.class);
		String str = String.valueOf(((Map) this.adapter.items.get(this.position)).get(
				"gameid"));
		localIntent.putExtra("gameid", str);
		localIntent.putExtra("IsIntegrationIntent", true);
		// The value goes through String.valueOf, so a missing entry is sent as "null".
		localIntent.putExtra("integration", String
				.valueOf(((Map) this.adapter.items.get(this.position)).get("integration")));
		this.adapter.context.startActivity(localIntent);
	}
}
