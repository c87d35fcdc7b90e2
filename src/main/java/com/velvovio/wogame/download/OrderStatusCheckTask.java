/*
 * Background task that asks the IsOrderGamePackage service whether the phone number has ordered
 * the package given by channel. Each reply goes to progressHandler: 0 when orderStatus is 0, 1 for
 * any other orderStatus, 2 with desc when result is not 0, and 3 when the reply is not valid JSON.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class OrderStatusCheckTask implements Runnable {
	final GameDetailView owner;

	OrderStatusCheckTask(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void run() {
		HashMap<String, Object> localHashMap = new HashMap<String, Object>();
		localHashMap.put("gpid", this.owner.channel);
		localHashMap.put("mobile", AppConstants.phoneNumber);
		localHashMap.put("customerid", PhoneBaseUtil.getShareData(this.owner.activity, "customerid"));
		localHashMap.put("serverid", "IsOrderGamePackage");
		String str1 = HttpUtils.sendHttpEncodeMsg(localHashMap);
		JSONTokener localJSONTokener = new JSONTokener(str1);
		try {
			JSONObject localJSONObject = new JSONObject(localJSONTokener);
			if (localJSONObject.getInt("result") == 0) {
				if (localJSONObject.getInt("orderStatus") == 0) {
					this.owner.progressHandler.sendEmptyMessage(0);
				} else {
					this.owner.progressHandler.sendEmptyMessage(1);
				}
			} else {
				String str2 = localJSONObject.getString("desc");
				// The message is built by uiHandler's obtainMessage but sent through
				// progressHandler, and sendMessage makes progressHandler its target.
				Message localMessage = this.owner.uiHandler.obtainMessage(2, str2);
				this.owner.progressHandler.sendMessage(localMessage);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			this.owner.progressHandler.sendEmptyMessage(3);
		}
	}
}
