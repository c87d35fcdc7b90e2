/*
 * Queries the server for whether the current number has ordered this game package, and reports the
 * answer to the adapter's statusHandler as a code from 0 to 3. It must run off the UI thread
 * because it makes a blocking HTTP call; callers start it with new Thread(...).start(). The
 * request combines the package id, the phone number in AppConstants and the stored customerid.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class OrderStatusTask implements Runnable {
	final GamePackageAdapter adapter;

	OrderStatusTask(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		Map urlMap = new HashMap();
		urlMap.put("gpid", adapter.gamePackageId);
		urlMap.put("mobile", AppConstants.phoneNumber);
		urlMap.put("customerid", PhoneBaseUtil.getShareData(adapter.activity, "customerid"));
		urlMap.put("serverid", "IsOrderGamePackage");
		// The raw reply text is parsed as one JSON object; an empty or malformed reply ends in the
		// JSONException branch.
		String result = HttpUtils.sendHttpEncodeMsg(urlMap);
		JSONTokener jsonParser = new JSONTokener(result);
		try {
			JSONObject orderStatusObj = new JSONObject(jsonParser);
			// A "result" of 0 means the query worked. An "orderStatus" of 0 sends code 0 (not
			// ordered), and any other value sends code 1.
			if (orderStatusObj.getInt("result") == 0) {
				if (orderStatusObj.getInt("orderStatus") == 0) {
					adapter.statusHandler.sendEmptyMessage(0);
				} else {
					adapter.statusHandler.sendEmptyMessage(1);
				}
			} else {
				String desc = orderStatusObj.getString("desc");
				// obtainMessage places desc in message.obj, where GamePackageHandler reads it for
				// the toast.
				Message message2 = adapter.statusHandler.obtainMessage(2, desc);
				adapter.statusHandler.sendMessage(message2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.statusHandler.sendEmptyMessage(3);
		}
	}
}
