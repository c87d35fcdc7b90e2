/*
 * Opens GameDetailActivity for the row's game and passes its gameid as a string extra; a gameid of
 * -1 marks a row with no detail page, and such a row gets a short failure toast instead.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;

/**
 * 监听游戏列表项详情按钮的点击事件
 *
 */
final class OpenDetailPageListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	OpenDetailPageListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// String.valueOf turns a missing gameid into the text null, which does not equal -1, so
		// such a row still opens the detail screen.
		if("-1".equals(String.valueOf(adapter.gameList.get(position).get("gameid")))) {
			Toast.makeText(adapter.activity, R.string.get_detail_faild, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(adapter.activity, GameDetailActivity.class);
			intent.putExtra("gameid", String.valueOf(adapter.gameList.get(position).get("gameid")));
			adapter.activity.startActivity(intent);
		}
	}
}
