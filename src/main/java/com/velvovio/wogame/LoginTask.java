/*
 * Logs the device in with the server and records the outcome in AppConstants and shared data. It
 * first works out whether this is the first login of the calendar day. It then sends the device
 * model and maker, AppConstants.phoneNumber, deviceId, sessionToken and versionCode, and parses
 * the JSON reply. A successful reply leads to handler message 23, sometimes preceded by 15. A
 * non-zero or unparsable reply leads to 22. The AppConstants identity fields must be filled before
 * this runs.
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

final class LoginTask implements Runnable {
	final LogoActivity activity;
	
	LoginTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        String judgeTime = PhoneBaseUtil.getShareData(activity, "lastLoginDate");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date now = new Date(System.currentTimeMillis());
        String nowTime = df.format(now);
        // loginflag is 1 when no date is stored or the stored date differs from today's yyyy-MM-dd
        // string; otherwise it is 0. Both cases that set 1 also store today's date, so a second
        // run on the same day sends 0.
        int flag = 0;
        if (judgeTime.equals("")) {
            flag = 1;
            PhoneBaseUtil.setShareData(activity, "lastLoginDate", nowTime);
        } else if (!judgeTime.equals(nowTime)) {
            flag = 1;
            PhoneBaseUtil.setShareData(activity, "lastLoginDate", nowTime);
        }
        String model = PhoneBaseUtil.getDeviceModel();
        String productSeries = PhoneBaseUtil.getDeviceProductCompany();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serverid", "newLoginLogC");
        params.put("mobile", AppConstants.phoneNumber);
        params.put("emsi", AppConstants.deviceId);
        params.put("customerid", AppConstants.sessionToken);
        params.put("pp", model);
        params.put("jx", productSeries);
        params.put("appchannel", AppConstants.versionCode);
        params.put("loginflag", flag);
        String result = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener jsonParser = new JSONTokener(result);
        JSONObject businessobject;
        try {
            businessobject = new JSONObject(jsonParser);
            // With logintype 0, the reply's sex, mobile and isfirsttime go into AppConstants and
            // isLogin becomes true. Any other logintype keeps only the customerid, empties
            // phoneNumber and sets isLogin to false.
            if (businessobject.getInt("result") == 0) {
                if (businessobject.getInt("logintype") == 0) {
                    AppConstants.selectedTag = businessobject.getInt("sex");
                    AppConstants.phoneNumber = businessobject.getString("mobile");
                    AppConstants.channelId = businessobject.getString("isfirsttime");
                    AppConstants.isLogin = true;
                    PhoneBaseUtil.setShareData(activity, "customerid", businessobject.getString("customerid"));
                    // The current subscriber id and phone number are saved under "imei" and
                    // "phoneNum", the keys PushHandler case 12 later reads to compare against the
                    // live SIM.
                    PhoneBaseUtil.setShareData(activity, "imei", PhoneBaseUtil.getSubscriberId(activity));
                    PhoneBaseUtil.setShareData(activity, "phoneNum", AppConstants.phoneNumber);
                } else {
                    PhoneBaseUtil.setShareData(activity, "customerid", businessobject.getString("customerid"));
                    AppConstants.phoneNumber = "";
                    AppConstants.isLogin = false;
                    // When isremind is 1, message 15 is queued before 23 on the same handler, so
                    // both are delivered in that order.
                    if (businessobject.getInt("isremind") == 1) {
                        activity.handler.sendEmptyMessage(15);
                    }
                }
                activity.handler.sendEmptyMessage(23);
            } else {
                activity.handler.sendEmptyMessage(22);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(22);
        }
    }
}
