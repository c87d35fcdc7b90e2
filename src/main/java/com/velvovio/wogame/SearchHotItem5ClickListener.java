/*
 * Opens the game detail screen for the hot-search entry at index 5 of popularGames and logs its id
 * as a "searchpagegame" event. The list needs at least six entries.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

final class SearchHotItem5ClickListener implements View.OnClickListener {
final SearchActicity searchActivity;
SearchHotItem5ClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	Intent intent = new Intent(searchActivity, GameDetailActivity.class);
	String gameId = String.valueOf(searchActivity.popularGames.get(5).get("gameid"));
	intent.putExtra("gameid", gameId);
	StatService.onEvent(searchActivity, "searchpagegame", gameId);
	searchActivity.startActivity(intent);
}
}
