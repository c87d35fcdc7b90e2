/*
 * Waits 30 seconds, then, if SmsOrderSender.orderInProgress is false, sends message 1 carrying the
 * activity to the controller's handler.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.os.Message;

final class DelayedHandlerTask implements Runnable {

	final SmsOrderSender controller;
	private final Activity activity;

	DelayedHandlerTask(SmsOrderSender controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// The sleep blocks its thread, so this must run off the main thread; an interrupt ends
			// the wait early, and the check still runs.
			Thread.sleep(30 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (SmsOrderSender.orderInProgress == false) {
			Message sendMessage = new Message();
			sendMessage.what = 1;
			sendMessage.obj = activity;
			controller.handler.sendMessage(sendMessage);
		}
	}
}
