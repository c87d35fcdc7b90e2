/*
 * Opens GameDetailActivity for one ranking row and passes that row's gameid as a string extra.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class DetailClickListener2 implements
		android.view.View.OnClickListener {
	final RankingListAdapter adapter;
	/**
	 * Row index captured at bind time. getView makes a new listener on every bind, so the index
	 * follows the row that is currently shown.
	 */
	private final int position;

	DetailClickListener2(RankingListAdapter rankinglistadapter, int i) {
		adapter = rankinglistadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, GameDetailActivity.class);
		intent.putExtra("gameid", String.valueOf(((Map) adapter.items.get(position)).get("gameid")));
		adapter.activity.startActivity(intent);
	}
}
