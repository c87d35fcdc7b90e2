/*
 * Starts the installed game whose "packagename" is stored at the given banner position, using the
 * package manager's launch intent.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import java.util.Map;

// 启动app内部类
final class BannerLaunchAppClickListener implements View.OnClickListener {
	final GameListAdapter2 owner;
	private final int position;

	BannerLaunchAppClickListener(GameListAdapter2 paramGameListAdapter2,
			int position) {
		super();
		this.owner = paramGameListAdapter2;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 取得包名
		String str1 = String.valueOf(((Map) this.owner.games.get(this.position)).get("packagename"));
		// 启动游戏
		Intent localIntent = this.owner.activity.getPackageManager()
				.getLaunchIntentForPackage(str1);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, so the click is then ignored.
		if (localIntent == null) {
			return;
		}
		this.owner.activity.startActivity(localIntent);
	}
}
