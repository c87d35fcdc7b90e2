/*
 * Queries order status for the current phone number and converts the numeric reply into a
 * localised message string. The string is sent as what 0 to the handler supplied by the caller.
 * Its call blocks, so it runs on its own thread, as OrderStatusClickListener starts it.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;

final class OrderStatusTask implements Runnable {
    final OrderStatusClickListener owner;

    private final Handler replyHandler;

    OrderStatusTask(OrderStatusClickListener orderstatusclicklistener, Handler handler) {
        owner = orderstatusclicklistener;
        replyHandler = handler;
    }

    @Override
    public final void run() {
        // 100 stands for an unknown status. A null, empty or non-numeric reply keeps it.
        int i = 100;
        String s = HttpUtils.LiaoNingGet(owner.activity, AppConstants.phoneNumber);
        if (s != null && !"".equals(s)) {
            try {
                // For example, a reply of "-1" parses to -1 and selects have_ordered. A reply of
                // "abc" throws, which resets i to 100.
                i = Integer.valueOf(s).intValue();
            } catch (NumberFormatException e) {
                i = 100;
            }
        }
        // web_load_error is the default text. Any code other than 0, -1, -2 or -3, including 100,
        // keeps it.
        String s1 = owner.activity.getResources().getString(R.string.web_load_error);
        if (i == 0)
            s1 = owner.activity.getResources().getString(R.string.order_ok);
        else if (i == -1)
            s1 = owner.activity.getResources().getString(R.string.have_ordered);
        else if (i == -2)
            s1 = owner.activity.getResources().getString(R.string.md5_wrong);
        else if (i == -3)
            s1 = owner.activity.getResources().getString(R.string.system_busy);
        // The message is always sent, so the handler always gets a text to show.
        Message message = new Message();
        message.what = 0;
        message.obj = s1;
        replyHandler.sendMessage(message);
    }
}
