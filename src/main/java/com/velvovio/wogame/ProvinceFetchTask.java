/*
 * Fetches the customer's province from the server using the stored customerid. On result 0 the
 * province string is written to AppConstants.userText and message 2 goes to LogoActivity's
 * handler. A non-zero result or a JSON error sends 0 instead.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ProvinceFetchTask implements Runnable {
	final LogoActivity activity;
	
	ProvinceFetchTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        String customerid = PhoneBaseUtil.getShareData(activity, "customerid");
        params.put("customerid", customerid);
        params.put("serverid", "getProvinceC");
        String result = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject businessobject;
        try {
            businessobject = new JSONObject(jsonParser);
            if (businessobject.getInt("result") != 0) {
                activity.handler.sendEmptyMessage(0);
            } else {
                // userText is set before message 2 is posted, so the handler can already read it
                // when it processes that message.
                AppConstants.userText = businessobject.getString("province");
                activity.handler.sendEmptyMessage(2);
            }
        } catch (JSONException e) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
