/*
 * Sends the row's gameid and gamename in a Bundle to adapter.handler as what 6 on every tap, with
 * no clickbale check; the handler decides what to do with them.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 点击游戏列表项时向handler发送游戏ID和名称（消息6）
 *
 */
final class SendGameMessageListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	SendGameMessageListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		Bundle msgData = new Bundle();
		// A missing key arrives as the text null, because String.valueOf is applied to each map
		// value.
		msgData.putString("gameid", String.valueOf(adapter.gameList.get(position).get("gameid")));
		msgData.putString("gamename", String.valueOf(adapter.gameList.get(position).get("gamename")));
		msg.setData(msgData);
		msg.what = 6;
		adapter.handler.sendMessage(msg);
	}
}
