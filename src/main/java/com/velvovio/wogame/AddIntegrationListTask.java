/*
 * Loads one page of the points list from the getAddIntegrationC service, 20 records per page, and
 * reports the result to UserActivity by sending numbered messages to its uiHandler.
 * activity.incomeRequestPage is the page to ask for. After a page with records is accepted, the
 * parsed records go to incomePendingList, the server's pageNum goes to incomePageIndex, and the
 * counter advances.
 */
package com.velvovio.wogame;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class AddIntegrationListTask implements Runnable {
	final UserActivity activity;

	AddIntegrationListTask(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("pageSize", "20");
		requestMap.put("currPage", activity.incomeRequestPage);
		requestMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		requestMap.put("mobile", AppConstants.phoneNumber);
		requestMap.put("serverid", "getAddIntegrationC");
		String jsonString = HttpUtils.sendHttpEncodeMsg(requestMap);
		// 转换成JSON对象
		JSONTokener jsonTokener = new JSONTokener(jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonTokener);
			// result, pageSize and pageNum are read from the nested "page" object, while the
			// records come from the top-level "list" field.
			JSONObject jsonObject1 = jsonObject.getJSONObject("page");
			if (jsonObject1.getInt("result") == 0) {
				if (jsonObject1.getInt("pageSize") > 0) {
					activity.incomePageIndex = jsonObject1.getInt("pageNum");
					String listString = jsonObject.getString("list");
					activity.incomePendingList = JsonUtils.getList(listString);
					if (activity.incomeRequestPage == 1) {
						activity.incomeRequestPage++;
						// 加载第一页积分列表
						activity.uiHandler.sendEmptyMessage(3);
					} else {
						// Later pages advance only while the counter has not passed pageNum. For
						// example, page 3 with pageNum 5 becomes 4 and sends message 4; with
						// pageNum 2 nothing is sent and the counter stays.
						if (activity.incomeRequestPage <= activity.incomePageIndex) {
							activity.incomeRequestPage++;
							// 加载第二页以后积分列表
							activity.uiHandler.sendEmptyMessage(4);
						}
					}
				} else {
					if (activity.incomeRequestPage == 1) {
						activity.uiHandler.sendEmptyMessage(5);
					} else {
						activity.uiHandler.sendEmptyMessage(6);
					}
				}
			} else {
				String errorMessage = jsonObject1.getString("desc");
				// A failed first page gets message 13 when desc equals the no_search_result text,
				// and 5 otherwise. Every failure then also sends message 1 with desc as obj.
				if (activity.incomeRequestPage == 1) {
					if (activity.getString(R.string.no_search_result).equals(errorMessage)) {
						activity.uiHandler.sendEmptyMessage(13);
					} else {
						activity.uiHandler.sendEmptyMessage(5);
					}
				}
				Message message = activity.uiHandler.obtainMessage(1,errorMessage);
				activity.uiHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (activity.incomeRequestPage == 1) {
				activity.uiHandler.sendEmptyMessage(5);
			} else {
				activity.uiHandler.sendEmptyMessage(6);
			}
		}
	}
}
