/*
 * Opens GameDetailActivity for the banner game at the stored position. It passes the game's
 * "gameid" as a string extra and logs a "firstpagegamesug" statistics event with the same id
 * before starting the activity.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

// 游戏详情点击事件内部类
final class BannerDetailClickListener implements View.OnClickListener {
	final GameListAdapter2 owner;

	private final int position;

	BannerDetailClickListener(GameListAdapter2 paramGameListAdapter2,
			int position) {
		super();
		this.owner = paramGameListAdapter2;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent localIntent = new Intent(this.owner.activity,
				GameDetailActivity.class);
		// String.valueOf turns a missing id into "null", which is still sent as both the extra and
		// the event label.
		String str = String.valueOf(((Map) this.owner.games.get(this.position)).get(
				"gameid"));
		localIntent.putExtra("gameid", str);
		StatService.onEvent(owner.activity, "firstpagegamesug", str);
		this.owner.activity.startActivity(localIntent);
	}
}
