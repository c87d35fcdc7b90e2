/*
 * Fetches the user's points and reports back only by posting to the fragment's messageHandler, so
 * it touches no view itself. A reply whose result is 0 stores the points in
 * AppConstants.userIntegration and posts message 0. Any other result posts message 2 carrying the
 * server's desc text, and a reply that cannot be parsed posts message 1.
 */
package com.velvovio.wogame.center;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

/**
 * Runnable : 获取用户当前积分
 *
 */
final class IntegrationTask implements Runnable {
	final RightFragment fragment;
	IntegrationTask(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void run() {
		Message msg = null;
		
		// 准备数据，向服务器请求信息
		Map<String, String> map = new HashMap<String, String>();
		map.put("serverid", "setSecVerSignInC");
		map.put("mobile", AppConstants.phoneNumber);
		String customerid = PhoneBaseUtil.getShareData(fragment.activity, "customerid");
		map.put("customerid", customerid);
		String result = HttpUtils.sendHttpEncodeMsg(map);
		
		// 解析结果
		JSONTokener jTokener = new JSONTokener(result);
		try {
			// A reply that is not a JSON object throws JSONException, handled by the catch below.
			JSONObject jObject = new JSONObject(jTokener);
			// For example, {"result":0,"userintegration":120} sets userIntegration to 120, while a
			// result-0 reply without the userintegration key throws here and ends as message 1.
			int test = jObject.getInt("result");
			if(test == 0) {
				AppConstants.userIntegration = jObject.getInt("userintegration");
				fragment.messageHandler.sendEmptyMessage(0);
			} else {
				String desc = jObject.getString("desc");
				msg = fragment.messageHandler.obtainMessage(2,desc);
				fragment.messageHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.messageHandler.sendEmptyMessage(1);
		}
	}
}
