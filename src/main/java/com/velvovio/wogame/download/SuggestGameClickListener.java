/*
 * Click listener for one suggested game in andGames. It opens GameDetailActivity for that game's
 * andgameid and logs a detailsuggestgame StatService event with the id. It then finishes the
 * current activity, so the new detail screen takes its place.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class SuggestGameClickListener implements View.OnClickListener {
	final GameDetailView owner;
	/**
	 * Index into owner.andGames, fixed when the listener is created.
	 */
	private final int position;

	SuggestGameClickListener(GameDetailView paramGameDetailView, int paramInt) {
		this.owner = paramGameDetailView;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.owner.activity, GameDetailActivity.class);
		String str = String.valueOf(((Map<?, ?>) this.owner.andGames.get(this.position)).get("andgameid"));
		localIntent.putExtra("gameid", str);
		StatService.onEvent(this.owner.activity, "detailsuggestgame", str);
		this.owner.activity.startActivity(localIntent);
		this.owner.activity.finish();
	}
}
