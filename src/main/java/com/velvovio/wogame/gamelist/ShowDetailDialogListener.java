/*
 * Opens a full-screen translucent ShareDialog for the row's gameid and gamename, but only when the
 * clickbale flag is true; a gameid of -1 shows the detail-failure toast instead of sharing.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.view.ShareDialog;

/**
 * 监听游戏列表项分享按钮的点击事件
 *
 */
final class ShowDetailDialogListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	ShowDetailDialogListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		//判断游戏是否可以点击
		boolean isClickable = Boolean.valueOf(String.valueOf(adapter.gameList.get(position).get("clickbale")));
		// A false clickbale, or a missing one parsed as false (as while DownloadRunnable fetches
		// this row), makes the tap do nothing.
		if(isClickable) {
			// Only the exact text -1 blocks sharing; a missing gameid becomes null and still opens
			// the dialog.
			if("-1".equals(String.valueOf(adapter.gameList.get(position).get("gameid")))) {
				Toast.makeText(adapter.activity, R.string.get_detail_faild, Toast.LENGTH_SHORT).show();
			} else {
				//分享
				String gameName = String.valueOf(adapter.gameList.get(position).get("gamename"));
				String gameId = String.valueOf(adapter.gameList.get(position).get("gameid"));
				new ShareDialog(adapter.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, gameId, gameName, true).show();
			}
		}
	}
}
