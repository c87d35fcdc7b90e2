/*
 * On a tap, when the row's clickbale flag is true, sends the row's gameid in a Bundle to
 * adapter.handler as what 104; otherwise the tap is ignored.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 游戏可点击时向handler发送游戏ID（消息104）
 *
 */
final class SendGameIdMessageListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	SendGameIdMessageListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		//判断游戏是否可以点击
		boolean isClickable = Boolean.valueOf(String.valueOf(adapter.gameList.get(position).get("clickbale")));
		// clickbale is false while DownloadRunnable fetches this row, and also when the key is
		// missing, so no what 104 message is sent then.
		if(isClickable) {
			Message msg = new Message();
			Bundle msgData = new Bundle();
			msgData.putString("gameid", String.valueOf(adapter.gameList.get(position).get("gameid")));
			msg.setData(msgData);
			msg.what = 104;
			adapter.handler.sendMessage(msg);
		}
	}
}
