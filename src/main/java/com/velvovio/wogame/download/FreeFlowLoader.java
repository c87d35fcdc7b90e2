/*
 * Background fetch of the free-flow game page. It sends page 1 with size 10, the phone number, the
 * customer id and server id getFreeFlowGamesC through HttpUtils. The result code sits inside the
 * reply's page object. On 0 the orderway and list arrays are stored on the layout and code 0 is
 * posted; otherwise the page's desc goes out as code 1. Any JSON error, including a missing page
 * object, posts code 2.
 */
package com.velvovio.wogame.download;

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

final class FreeFlowLoader implements Runnable {
	final FreeFlowLayout freeFlowLayout;

	FreeFlowLoader(FreeFlowLayout freeFlowLayout) {
		this.freeFlowLayout = freeFlowLayout;
	}

	@Override
	public final void run() {
		Message msg;
		Map props = new HashMap();
		props.put("pageSize", "10");
		props.put("mobile", AppConstants.phoneNumber);
		props.put("currPage", "1");
		props.put("customerid", PhoneBaseUtil.getShareData(freeFlowLayout.activity, "customerid"));
		props.put("serverid", "getFreeFlowGamesC");
		String retSrc = HttpUtils.sendHttpEncodeMsg(props);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		try {
			JSONObject jsonObj = new JSONObject(jsonParser);
			JSONObject pageObj = jsonObj.getJSONObject("page");
			int result = pageObj.getInt("result");
			// 当访问结果为0时添加游戏列表到对象中，否则显示错误信息
			if (result == 0) {
				//订购方式
				String wayStr = jsonObj.getString("orderway");
				// Both lists are assigned before code 0 is sent, so the handler sees them both
				// when it runs.
				freeFlowLayout.wayList = JsonUtils.getList(wayStr);
				
				String gameStr = jsonObj.getString("list");
				freeFlowLayout.gameList = com.velvovio.wogame.util.JsonUtils.getList(gameStr);
				freeFlowLayout.handler.sendEmptyMessage(0);
				
			} else {
				String desc = pageObj.getString("desc");
				msg = freeFlowLayout.handler.obtainMessage(1,
						desc);
				freeFlowLayout.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			freeFlowLayout.handler.sendEmptyMessage(2);
		}
	}
}
