/*
 * Opens the game detail screen for the first hot-search result, popularGames entry 0.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

final class HotSearchClick0 implements View.OnClickListener {

	final SearchDetailActivity activity;

	HotSearchClick0(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent in = new Intent(activity, GameDetailActivity.class);
		// popularGames must be non-empty, or get throws; appending "" turns the stored id, even
		// null, into text.
		in.putExtra("gameid", activity.popularGames.get(0).get("gameid") + "");
		activity.startActivity(in);
	}

}
