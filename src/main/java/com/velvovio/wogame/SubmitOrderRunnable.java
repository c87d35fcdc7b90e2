/*
 * Worker runnable that sends message 8 carrying the waiting_liaoning_message text under the key
 * "waitMsg". It then calls SubOrderPropa on this same worker thread, so that call runs off the
 * handler's thread.
 */
package com.velvovio.wogame;

import android.os.Bundle;
import android.os.Message;

final class SubmitOrderRunnable implements Runnable{
	
	final LogoActivity activity;
	
	SubmitOrderRunnable(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
    public final void run()
	{
		Bundle bundle = new Bundle();
		String str = activity.getResources().getString(R.string.waiting_liaoning_message);
		bundle.putString("waitMsg", str);
		Message message = new Message();
		message.setData(bundle);
		message.what = 8;
		activity.handler.sendMessage(message);
		activity.SubOrderPropa();
	}
}
