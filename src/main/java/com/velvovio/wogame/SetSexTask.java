/*
 * Sends activity.tabIndex to the setUserSexC service as the sex value and reports to uiHandler.
 * Result 0 sends message 0. Any other result sends 1 with desc as obj. A reply that cannot be
 * parsed, or lacks a field, sends 2.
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

final class SetSexTask implements Runnable {
	final UserActivity activity;

	SetSexTask(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("mobile", AppConstants.phoneNumber);
		// The index is sent as-is, so it is whatever tabIndex holds when this task runs.
		requestMap.put("sex", activity.tabIndex);
		requestMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		requestMap.put("serverid", "setUserSexC");
		String jsonString = HttpUtils.sendHttpEncodeMsg(requestMap);
		JSONTokener jsonTokener = new JSONTokener(jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonTokener);
			if (jsonObject.getInt("result") == 0) {
				// 性别设置成功
				activity.uiHandler.sendEmptyMessage(0);
			} else {
				// 失败情况
				String errorMessage = jsonObject.getString("desc");
				// obtainMessage puts desc in obj, where the receiving handler must look for it.
				Message message = activity.uiHandler.obtainMessage(1,errorMessage);
				activity.uiHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 返回结果解析失败
			activity.uiHandler.sendEmptyMessage(2);
		}
	}
}
