/*
 * Sends a login log request built from the globals in AppConstants and the device details, then
 * applies the server's reply to the global login state. The result is reported to the push
 * activity's messageHandler: 23 when the server returns result 0, and 22 when it returns another
 * result or the reply cannot be parsed. When the reply shows the user is not logged in and
 * isremind is 1, message 15 is posted before 23. The task is meant to run on a worker thread,
 * because it blocks on the HTTP call.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class LoginRequestTask implements Runnable {
    final PushActivity activity;

    LoginRequestTask(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        // loginflag defaults to 0 and becomes 1 only for the first login on a given calendar day.
        int i = 0;
        String s = PhoneBaseUtil.getShareData(activity, "lastLoginDate");
        // Today's date is formatted as yyyy-MM-dd in the device's default time zone, so it can be
        // compared as a string with the stored value.
        String s1 = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
        // first login of the day
        if (s.equals("") || !s.equals(s1)) {
            // Saving today's date before the request means a second run on the same day sends
            // loginflag 0, even if the request fails.
            i = 1;
            PhoneBaseUtil.setShareData(activity, "lastLoginDate", s1);
        }
        Map map = new HashMap();
        map.put("serverid", "newLoginLogC");
        map.put("mobile", AppConstants.phoneNumber);
        map.put("emsi", AppConstants.deviceId);
        map.put("customerid", AppConstants.sessionToken);
        map.put("pp", PhoneBaseUtil.getDeviceModel());
        map.put("jx", PhoneBaseUtil.getDeviceProductCompany());
        map.put("appchannel", AppConstants.versionCode);
        // Boxed as an Integer, so the map keeps a number rather than a string for loginflag.
        map.put("loginflag", Integer.valueOf(i));
        // Blocks until the server answers. The reply is parsed as one JSON object.
        String s2 = HttpUtils.sendHttpEncodeMsg(map);
        JSONTokener jsontokener = new JSONTokener(s2);
        try {
            JSONObject jsonobject = new JSONObject(jsontokener);
            // Missing result, logintype, sex, mobile, isfirsttime, customerid or isremind keys
            // throw JSONException. That lands in the catch and posts message 22.
            if (jsonobject.getInt("result") == 0) {
                // A logintype of 0 means logged in. The server's sex, mobile and isfirsttime
                // values overwrite selectedTag, phoneNumber and channelId, and three values are
                // saved to shared data.
                if (jsonobject.getInt("logintype") == 0) {
                    AppConstants.selectedTag = jsonobject.getInt("sex");
                    AppConstants.phoneNumber = jsonobject.getString("mobile");
                    AppConstants.channelId = jsonobject.getString("isfirsttime");
                    AppConstants.isLogin = true;
                    PhoneBaseUtil.setShareData(activity, "customerid", jsonobject.getString("customerid"));
                    // Saves the subscriber id from PhoneBaseUtil under the key "imei".
                    PhoneBaseUtil.setShareData(activity, "imei", PhoneBaseUtil.getSubscriberId(activity));
                    PhoneBaseUtil.setShareData(activity, "phoneNum", AppConstants.phoneNumber);
                } else
                {
                    // Any other logintype still stores the returned customerid. It also clears the
                    // phone number and marks the session as logged out.
                    PhoneBaseUtil.setShareData(activity, "customerid", jsonobject.getString("customerid"));
                    AppConstants.phoneNumber = "";
                    AppConstants.isLogin = false;
                    if (jsonobject.getInt("isremind") == 1)
                        activity.messageHandler.sendEmptyMessage(15);
                }
                // Posted for every result 0 reply, after message 15 when that was sent.
                activity.messageHandler.sendEmptyMessage(23);
            } else
            {
                activity.messageHandler.sendEmptyMessage(22);
            }
        } catch (JSONException jsonexception) {
            // A parse failure is treated the same as a nonzero result.
            jsonexception.printStackTrace();
            activity.messageHandler.sendEmptyMessage(22);
        }
    }
}
