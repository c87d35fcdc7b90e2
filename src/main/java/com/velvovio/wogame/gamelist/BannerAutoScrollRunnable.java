/*
 * Background loop that posts message 0 to the given handler every five seconds until
 * AppConstants.flagS becomes true.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;

import com.velvovio.wogame.app.AppConstants;

// 线程类,五秒钟向主线程发送消息
final class BannerAutoScrollRunnable implements Runnable {
	private final Handler handler;
	final GameListAdapter2 owner;

	BannerAutoScrollRunnable(GameListAdapter2 paramGameListAdapter2,
			Handler paramHandler) {
		this.owner = paramGameListAdapter2;
		this.handler = paramHandler;
	}

	public void run() {
		// flagS is read once per cycle, so stopping can take up to five seconds. An interrupt only
		// ends the current sleep early, and the message is still sent.
		while (!AppConstants.flagS) {
			try {
				Thread.sleep(5000L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}
}
