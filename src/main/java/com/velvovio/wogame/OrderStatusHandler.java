/*
 * Receives the order status text from OrderStatusTask, shows it as a short toast, and then posts
 * messages 9 and 0 to the push activity's messageHandler.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class OrderStatusHandler extends Handler {
    final OrderStatusClickListener owner;

    OrderStatusHandler(OrderStatusClickListener orderstatusclicklistener) {
        owner = orderstatusclicklistener;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Only what 0 is handled, and message.obj must hold a String. Any other what value is
        // ignored.
        if (message.what == 0) {
            String s = (String) message.obj;
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.activity, s, 0).show();
            // The order matters: 9 is queued before 0, so the activity handles them in that
            // sequence.
            owner.activity.messageHandler.sendEmptyMessage(9);
            owner.activity.messageHandler.sendEmptyMessage(0);
        }
    }
}
