/*
 * Requests the user's province from the server using the stored customerid. On success it stores
 * the province in AppConstants.userText and posts message 2 to the push activity. On a nonzero
 * result, a missing key or bad JSON, it posts message 0. The task blocks on HTTP, so it must run
 * on a worker thread.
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

final class ProvinceRequestTask implements Runnable {
    final PushActivity activity;

    ProvinceRequestTask(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        Map map = new HashMap();
        map.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
        map.put("serverid", "getProvinceC");
        String s = HttpUtils.sendHttpEncodeMsg(map);
        JSONTokener jsontokener = new JSONTokener(s);
        try {
            JSONObject jsonobject = new JSONObject(jsontokener);
            if (jsonobject.getInt("result") != 0)
            {
                activity.messageHandler.sendEmptyMessage(0);
            } else {
                // userText is written before message 2 is posted, so the handler can read the
                // province as soon as it runs.
                AppConstants.userText = jsonobject.getString("province");
                activity.messageHandler.sendEmptyMessage(2);
            }
        } catch (JSONException jsonexception) {
            activity.messageHandler.sendEmptyMessage(0);
        }
    }
}
