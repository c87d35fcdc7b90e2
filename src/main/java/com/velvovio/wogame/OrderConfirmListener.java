/*
 * Starts an order query on a worker thread with a new OrderResultHandler for its reply, then sends
 * message 8 to the activity's handler. The result handler is created here on the click thread, so
 * it binds to that thread's looper.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class OrderConfirmListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	OrderConfirmListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OrderResultHandler resultHandler = new OrderResultHandler(this);
		OrderQueryRunnable queryRunnable = new OrderQueryRunnable(this, resultHandler);
		new Thread(queryRunnable).start();
		activity.handler.sendEmptyMessage(8);
	}
}
