/*
 * Fetches the user's points total from the setSecVerSignInC service and stores it in the global
 * AppConstants.userIntegration. UserActivity learns the outcome through uiHandler messages 11 and
 * 12.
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

/**
 * 获得用户积分总数的后台任务
 * 
 */
final class UserIntegrationTask implements Runnable {
	final UserActivity activity;

	UserIntegrationTask(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("serverid", "setSecVerSignInC");
		requestMap.put("mobile", AppConstants.phoneNumber);
		requestMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		String jsonString = HttpUtils.sendHttpEncodeMsg(requestMap);

		JSONTokener jsonTokener = new JSONTokener(jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonTokener);
			// A non-zero result shows the error view (message 12), like an unreadable reply.
			if (jsonObject.getInt("result") == 0) {
				// The global is written before message 11 is sent, so the handler reads the new
				// total. A missing "userintegration" field throws here and leads to message 12
				// instead.
				AppConstants.userIntegration = jsonObject.getInt("userintegration");
				activity.uiHandler.sendEmptyMessage(11);
			} else {
				activity.uiHandler.sendEmptyMessage(12);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(12);
		}
	}
}
