/*
 * Posts the waiting_liaoning_message text to messageHandler as code 8 under the waitMsg key. It
 * then calls SubOrderPropa on this task's own thread, after the message has been queued.
 */
package com.velvovio.wogame;

import android.os.Bundle;
import android.os.Message;

final class WaitMessageTask implements Runnable {
	final PushActivity activity;
	
	WaitMessageTask(PushActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        Bundle data = new Bundle();
        String waitMsg = activity.getResources().getString(R.string.waiting_liaoning_message);
        data.putString("waitMsg", waitMsg);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 8;
        activity.messageHandler.sendMessage(msg);
        activity.SubOrderPropa();
    }
}
