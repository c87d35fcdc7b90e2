/*
 * Opens the game detail screen for the seventh hot-search result, popularGames entry 6.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

final class HotSearchClick6 implements View.OnClickListener {

	final SearchDetailActivity activity;

	HotSearchClick6(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent in = new Intent(activity, GameDetailActivity.class);
		// popularGames must hold at least 7 entries, or get throws; appending "" turns the stored
		// id, even null, into text.
		in.putExtra("gameid", activity.popularGames.get(6).get("gameid") + "");
		activity.startActivity(in);
	}

}
