/*
 * Opens the game detail screen for the hot-search entry at index 8 of popularGames and logs its id
 * as a "searchpagegame" event. The list needs at least nine entries.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

final class SearchHotItem8ClickListener implements View.OnClickListener {
final SearchActicity searchActivity;
SearchHotItem8ClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	Intent intent = new Intent(searchActivity, GameDetailActivity.class);
	String gameId = String.valueOf(searchActivity.popularGames.get(8).get("gameid"));
	intent.putExtra("gameid", gameId);
	StatService.onEvent(searchActivity, "searchpagegame", gameId);
	searchActivity.startActivity(intent);
}
}
