package com.velvovio.wogame.gamelist;

import android.os.Handler;

import com.velvovio.wogame.app.AppConstants;

/**
 * Background loop that asks the handler for a page turn every 5 seconds until AppConstants.flagS
 * is set.
 */
final class AutoScrollRunnable implements Runnable{
	private final Handler handler;
	final SpecialTopicAdapter2 adapter;

	AutoScrollRunnable(SpecialTopicAdapter2 adapter, Handler handler) {
		this.adapter = adapter;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 每5秒发送一次翻页消息，直到全局标志置位
		while (AppConstants.flagS == false) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(0);
		}
	}
}
