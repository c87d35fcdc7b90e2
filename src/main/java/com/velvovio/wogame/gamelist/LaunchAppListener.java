/*
 * Opens the installed app whose package name is stored in the row's packagename field.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

/**
 * 监听游戏列表项打开按钮的点击事件
 *
 */
final class LaunchAppListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	LaunchAppListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String packageName = String.valueOf(adapter.gameList.get(position).get("packagename"));
		Intent launchApp = adapter.activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and in that case the tap does nothing.
		if (launchApp != null)
			adapter.activity.startActivity(launchApp);
	}
}
