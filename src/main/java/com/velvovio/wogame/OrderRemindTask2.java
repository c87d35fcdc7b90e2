/*
 * Asks the server whether there is an order reminder and passes the answer to the push activity's
 * messageHandler. When result is 0 and ishaveremind is 1, the reminddetail string is sent as
 * message 25. Every other outcome, including a bad reply, sends message 0. The task blocks on the
 * HTTP call, so it must run on a worker thread.
 */
package com.velvovio.wogame;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class OrderRemindTask2 implements Runnable {
    final PushActivity activity;

    OrderRemindTask2(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        Map map = new HashMap();
        map.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
        // Both puts use the key customerid, so the HashMap keeps only the second value: the
        // request carries AppConstants.phoneNumber under customerid.
        map.put("customerid", AppConstants.phoneNumber);
        map.put("serverid", "orderRemind");
        String s = HttpUtils.sendHttpEncodeMsg(map);
        JSONTokener jsontokener = new JSONTokener(s);
        try {
            JSONObject jsonobject = new JSONObject(jsontokener);
            // A nonzero result skips the ishaveremind check entirely.
            if (jsonobject.getInt("result") != 0)
            {
                activity.messageHandler.sendEmptyMessage(0);
            } else if (jsonobject.getInt("ishaveremind") == 1)
            {
                String s1 = jsonobject.getString("reminddetail");
                // The detail string travels in message.obj, so the handler for what 25 must cast
                // obj back to String.
                Message message = new Message();
                message.what = 25;
                message.obj = s1;
                activity.messageHandler.sendMessage(message);
            } else
            {
                activity.messageHandler.sendEmptyMessage(0);
            }
        } catch (JSONException jsonexception) {
            // Nothing is logged here. Malformed JSON, or a missing key, simply falls back to
            // message 0.
            activity.messageHandler.sendEmptyMessage(0);
        }
    }
}
