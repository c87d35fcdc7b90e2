/*
 * This is the worker-thread body of a download tap. It first posts what 106 with the row's gameid,
 * then marks the row unclickable. Next it fetches the download address through its owner, and last
 * it marks the row clickable again.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;

/**
 * 获取游戏下载地址的任务
 *
 */
final class DownloadRunnable implements Runnable {
	/** 所属的下载按钮监听器 */
	final DownloadClickListener owner;
	/**
	 * 构造方法
	 * @param owner 所属的下载按钮监听器
	 */
	DownloadRunnable(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		//向主线程发送消息
		Message msg = new Message();
		msg.what = 106;
		msg.obj = String.valueOf(owner.adapter.gameList.get(owner.position).get("gameid"));
		owner.handler.sendMessage(msg);
		
		owner.adapter.gameList.get(owner.position).put("clickbale", false);
		//获取下载地址
		owner.fetchDownloadUrl(owner.position);
		owner.adapter.gameList.get(owner.position).put("clickbale", true);
	}
	
}
