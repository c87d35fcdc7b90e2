/*
 * Fetches the clause text for activity.clauseType from the getProducts service and reports to
 * ClauseActivity's handler. Result 0 sends message 3 with the text in obj. Any other result sends
 * 1, then 4. An unparsable reply sends only 4.
 */
package com.velvovio.wogame;

import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 发送获得用户条款的任务
 * 
 */
final class ProductListTask implements Runnable {
	final ClauseActivity activity;

	ProductListTask(ClauseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("messageType", activity.clauseType);
		requestMap.put("mobile", AppConstants.phoneNumber);
		requestMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		requestMap.put("serverid", "getProducts");
		String jsonString = HttpUtils.sendHttpEncodeMsg(requestMap);
		JSONTokener tokener = new JSONTokener(jsonString);
		try {
			JSONObject jsonObject = new JSONObject(tokener);
			if (jsonObject.getInt("result") == 0) {
				String message = jsonObject.getString("message");
				Message msg = new Message();
				msg.what = 3;
				msg.obj = message;
				activity.handler.sendMessage(msg);
			} else {

				String errorMessage = jsonObject.getString("desc");
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// ClauseHandler reads message 1's text from the Bundle, so the key must stay
				// "error_msg".
				msg.what = 1;
				bundle.putString("error_msg", errorMessage);
				msg.setData(bundle);
				activity.handler.sendMessage(msg);
				// Message 4 replaces the progress bar with the failure panel, from which
				// RetryClickListener2 reruns contentTask.
				activity.handler.sendEmptyMessage(4);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		}
	}
}
