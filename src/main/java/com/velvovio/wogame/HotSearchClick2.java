/*
 * Opens the game detail screen for the third hot-search result, popularGames entry 2.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

final class HotSearchClick2 implements View.OnClickListener {

	final SearchDetailActivity activity;

	HotSearchClick2(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent in = new Intent(activity, GameDetailActivity.class);
		// popularGames must hold at least 3 entries, or get throws; appending "" turns the stored
		// id, even null, into text.
		in.putExtra("gameid", activity.popularGames.get(2).get("gameid") + "");
		activity.startActivity(in);
	}

}
