/*
 * On message 0, shows the String in msg.obj as a toast, then sends 9 and 0 to the activity's
 * handler in that order. Other codes are passed to the base Handler only. obj must be a String, or
 * the cast fails.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class OrderResultHandler extends Handler{
	
	final OrderConfirmListener owner;
	
	OrderResultHandler(OrderConfirmListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0){
			String toast = (String)msg.obj;
			Toast.makeText(owner.activity, toast, Toast.LENGTH_SHORT).show();
			owner.activity.handler.sendEmptyMessage(9);
			owner.activity.handler.sendEmptyMessage(0);
		}
	}
}
