/*
 * Sends the same ACTION_DELETE uninstall request for the row's packagename, but only when the
 * row's clickbale flag is true.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 监听游戏列表项卸载按钮的点击事件
 *
 */
final class UninstallClickListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	UninstallClickListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		//判断游戏是否可以点击
		boolean isClickable = Boolean.valueOf(String.valueOf(adapter.gameList.get(position).get("clickbale")));
		// A false or missing clickbale, as while DownloadRunnable fetches this row, makes the tap
		// do nothing.
		if(isClickable) {
			Uri packageUri = Uri.parse("package:"+adapter.gameList.get(position).get("packagename"));  
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            adapter.activity.startActivity(uninstallIntent);
		}
	}
}
