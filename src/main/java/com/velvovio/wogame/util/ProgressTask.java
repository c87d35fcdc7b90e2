/*
 * Timer task that posts the latest progress value to a handler on each run. The message carries
 * the given what and the value in arg1, and setProgress changes what the next run sends.
 */
package com.velvovio.wogame.util;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public final class ProgressTask extends TimerTask {
	private Handler	handler;
	private int		what		= 0;
	private int		progress	= 0;

	public ProgressTask(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
