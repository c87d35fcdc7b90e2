/*
 * Opens the game detail screen from a downloading row. If the row is clickable and its gameid is
 * not "-1", it starts GameDetailActivity with the gameid as a string extra. A row with gameid "-1"
 * gets a short failure toast instead.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;

import java.util.Map;

final class OpenDetailListener implements View.OnClickListener {
	final GameListAdapter adapter;
	private final int position;

	OpenDetailListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		// A missing "clickbale" value reads as "null" and counts as false, so the tap is ignored.
		if (Boolean.valueOf(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("clickbale"))).booleanValue()) {
			if ("-1".equals(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")))) {
				Toast.makeText(this.adapter.activity, R.string.get_detail_faild, Toast.LENGTH_SHORT).show();
			} else {
				final Intent intent = new Intent(this.adapter.activity, GameDetailActivity.class);
				intent.putExtra("gameid", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")));
				this.adapter.activity.startActivity(intent);
			}
		}
	}
}
