/*
 * Opens the game detail screen for the fifth hot-search result, popularGames entry 4.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

final class HotSearchClick4 implements View.OnClickListener {

	final SearchDetailActivity activity;

	HotSearchClick4(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent in = new Intent(activity, GameDetailActivity.class);
		// popularGames must hold at least 5 entries, or get throws; appending "" turns the stored
		// id, even null, into text.
		in.putExtra("gameid", activity.popularGames.get(4).get("gameid") + "");
		activity.startActivity(in);
	}

}
