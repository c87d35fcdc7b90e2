/*
 * Launches the installed game named by the row's "packagename" through the package manager's
 * launch intent, started from the adapter's activity.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import java.util.Map;

// 启动app内部类
final class ListLaunchAppClickListener implements View.OnClickListener {
	final GameListAdapter3 adapter;
	private final int position;

	ListLaunchAppClickListener(GameListAdapter3 adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * No intent is returned for a package that is not installed or has no launcher entry, and the
	 * click then does nothing.
	 */
	@Override
	public void onClick(View view) {
		// 取得包名
		String str1 = String.valueOf(((Map) this.adapter.items.get(this.position)).get(
				"packagename"));
		// 启动游戏
		Intent localIntent = this.adapter.context.getPackageManager()
				.getLaunchIntentForPackage(str1);
		// 启动游戏页面
		if (localIntent != null)
			this.adapter.context.startActivity(localIntent);
	}
}
