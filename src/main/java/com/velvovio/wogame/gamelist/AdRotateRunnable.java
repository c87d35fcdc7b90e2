/*
 * Timer loop run on its own thread; it only sends messages and leaves view changes to the
 * handler's thread.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;

import com.velvovio.wogame.app.AppConstants;

/**
 * Posts message 0 every five seconds until AppConstants.flagS becomes true.
 */
final class AdRotateRunnable implements Runnable {
	
	final CategoryListAdapter adapter;
	
	AdRotateRunnable(CategoryListAdapter categorylistadapter, Handler handler) {
		adapter = categorylistadapter;
		this.handler = handler;
	}

	private final Handler handler;

	public final void run() {
		// The flag is read only before each sleep, so one more message can still be sent after it
		// is set; an interrupt is only printed and does not end the loop.
		while (!AppConstants.flagS) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
			handler.sendEmptyMessage(0); // 通知广告栏切换到下一张
		}
	}

}
