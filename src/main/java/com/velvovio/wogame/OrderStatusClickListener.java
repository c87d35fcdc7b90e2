/*
 * When the dialog button is clicked, starts a background order status query and tells the push
 * activity to show its waiting state.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class OrderStatusClickListener implements DialogInterface.OnClickListener {
	final PushActivity activity;

	OrderStatusClickListener(PushActivity pushactivity) {
		activity = pushactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The reply handler is created here, on the click thread, so its results arrive back on
		// this thread's looper.
		OrderStatusHandler orderstatushandler = new OrderStatusHandler(this);
		new Thread(new OrderStatusTask(this, orderstatushandler)).start();
		// Message 8 is posted right after the worker thread starts, without waiting for the query
		// to finish.
		activity.messageHandler.sendEmptyMessage(8);
	}
}
