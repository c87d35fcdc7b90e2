/*
 * Loads one page of the points list from the getExpensesIntegrationC service, 20 records per page,
 * and reports to UserActivity's uiHandler with codes 7 to 10 and 14. activity.expensesRequestPage
 * is the page to ask for. It advances only after a page with records is accepted; those records go
 * to expensesPendingList and the server's pageNum goes to expensesPageIndex.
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

final class ExpensesIntegrationListTask implements Runnable {
	final UserActivity activity;

	ExpensesIntegrationListTask(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("pageSize", "20");
		requestMap.put("currPage", activity.expensesRequestPage);
		requestMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		requestMap.put("mobile", AppConstants.phoneNumber);
		requestMap.put("serverid", "getExpensesIntegrationC");
		String jsonString = HttpUtils.sendHttpEncodeMsg(requestMap);
		// 转换成JSON对象
		JSONTokener jsonTokener = new JSONTokener(jsonString);
		try {
			JSONObject jsonObject = new JSONObject(jsonTokener);
			JSONObject jsonObject1 = jsonObject.getJSONObject("page");
			if (jsonObject1.getInt("result") == 0) {
				// A zero pageSize counts as no records: message 9 on the first page, 10 on later
				// ones.
				if (jsonObject1.getInt("pageSize") > 0) {
					activity.expensesPageIndex = jsonObject1.getInt("pageNum");
					String listString = jsonObject.getString("list");
					activity.expensesPendingList = JsonUtils.getList(listString);
					if (activity.expensesRequestPage == 1) {

						activity.expensesRequestPage++;
						// 加载第一页积分列表
						activity.uiHandler.sendEmptyMessage(7);
					} else {
						// Later pages advance only while the counter is at most pageNum. For
						// example, page 2 with pageNum 4 becomes 3 and sends message 8.
						if (activity.expensesRequestPage <= activity.expensesPageIndex) {
							activity.expensesRequestPage++;
							// 加载第二页以后积分列表
							activity.uiHandler.sendEmptyMessage(8);
						}
					}
				} else {
					if (activity.expensesRequestPage == 1) {
						activity.uiHandler.sendEmptyMessage(9);
					} else {
						activity.uiHandler.sendEmptyMessage(10);
					}
				}
			} else {
				// 请求返回失败
				String errorMessage = jsonObject1.getString("desc");
				// When desc equals the no_search_result text, the first page gets message 14; any
				// other failure gets 9. Message 1 with desc follows in every failure case.
				if (activity.expensesRequestPage == 1) {
					if (activity.getString(R.string.no_search_result).equals(errorMessage)) {
						activity.uiHandler.sendEmptyMessage(14);
					} else {
						activity.uiHandler.sendEmptyMessage(9);
					}
				}
				Message message = activity.uiHandler.obtainMessage(1,errorMessage);
				activity.uiHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse failures reuse the empty-page codes.
			if (activity.expensesRequestPage == 1) {
				activity.uiHandler.sendEmptyMessage(9);
			} else {
				activity.uiHandler.sendEmptyMessage(10);
			}
		}
	}
}
