/*
 * Asks the server whether a reminder exists for the customer and routes the answer to
 * LogoActivity's handler. Only a reply with result 0 and ishaveremind 1 sends message 25, with the
 * reminddetail text in obj. Every other outcome sends 0: a non-zero result, no reminder, or
 * unparsable JSON.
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

final class OrderRemindTask implements Runnable {
	final LogoActivity activity;
	
	OrderRemindTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
        params.put("customerid", AppConstants.phoneNumber);
        params.put("serverid", "orderRemind");
        String result = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject businessobject;
        try {
            businessobject = new JSONObject(jsonParser);
            if (businessobject.getInt("result") != 0) {
                // Message 0 is the single fallback for every path without a reminder, so the
                // receiver cannot tell a server error from an empty reminder.
                activity.handler.sendEmptyMessage(0);
            } else {
                if (businessobject.getInt("ishaveremind") == 1) {
                    String info = businessobject.getString("reminddetail");
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = info;
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
