/*
 * Runnable that posts the user's phone number, channel id and stored customer id to the server
 * through HttpUtils and reports the reply to FirstPageActivity through its handler. A result of 0
 * updates the shared AppConstants.userIntegration and posts message 1. When signin is also 0,
 * message 0 with the gained points is posted first. Any other result posts message 2 with the
 * server's desc. The call waits for the HTTP reply, so run() blocks its thread for that time.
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

final class IntegrationFetcher implements Runnable {
	final FirstPageActivity activity;
	
	IntegrationFetcher(FirstPageActivity activity)
	{
		this.activity=activity;
	}
	

		@Override
		public final void run() {
			

			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("serverid", "setSecVerSignInC");
			paraMap.put("mobile", AppConstants.phoneNumber);
			paraMap.put("isfirsttime", AppConstants.channelId);
			paraMap.put("customerid",
					PhoneBaseUtil.getShareData(activity, "customerid"));
			String response = HttpUtils.sendHttpEncodeMsg(paraMap);

			JSONTokener jsonTokener = new JSONTokener(response);
			try {

				JSONObject jSonObject = new JSONObject(jsonTokener);
				// The response must be a JSON object with an integer result; keys are read with
				// get methods, so any missing or mistyped key raises JSONException.
				if (jSonObject.getInt("result") == 0) {
					// signin为0表示未签到
					if (jSonObject.getInt("signin") == 0) {
						String getInt = jSonObject.getString("getintegration");
						Message msg = activity.handler.obtainMessage(0, getInt);
						activity.handler.sendMessage(msg);
					}

					// Stored before message 1 is posted, so the refresh that message triggers can
					// read the new total.
					AppConstants.userIntegration = jSonObject
							.getInt("userintegration");
					activity.handler.sendEmptyMessage(1);
				} else {
					String desc = jSonObject.getString("desc");
					Message msg = activity.handler.obtainMessage(2, desc);
					activity.handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
