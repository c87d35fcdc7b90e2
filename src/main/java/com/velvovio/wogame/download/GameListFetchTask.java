/*
 * Loads one page of ten items for a ListLayout on a background thread through the getActionC
 * service and reports through state.handler. On success it stores pageNum in pageCount, puts the
 * parsed list in pendingItems, advances currentPage, and sends 0 for the first page or 1 for later
 * ones. Empty pages, nonzero results and parse errors send 3 on the first page and 4 after it.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GameListFetchTask implements Runnable {
	final ListLayout state;

	GameListFetchTask(ListLayout state) {
		this.state = state;
	}

	public final void run() {
		Map parameter = new HashMap();
		parameter.put("pageSize", "10");
		// currentPage is sent as the page to fetch and only moves on after a page with items.
		parameter.put("currPage", state.currentPage);
		parameter.put("customerid", PhoneBaseUtil.getShareData(state.activity, "customerid"));
		parameter.put("serverid", "getActionC");
		String str = HttpUtils.sendHttpEncodeMsg(parameter);
		JSONTokener tokener = new JSONTokener(str);
		try {
			JSONObject jo = new JSONObject(tokener);
			JSONObject page = jo.getJSONObject("page");
			if (page.getInt("result") == 0) {
				if (page.getInt("pageSize") > 0) {
					String list = jo.getString("list");
					state.pageCount = page.getInt("pageNum");
					state.pendingItems = new ArrayList();
					// The ArrayList created on the line above is replaced at once by the JsonUtils
					// result.
					state.pendingItems = JsonUtils.getList(list);
					if (state.currentPage == 1) {
						state.currentPage++;
						state.handler.sendEmptyMessage(0);
					} else if (state.currentPage <= state.pageCount) {
						state.currentPage++;
						state.handler.sendEmptyMessage(1);
					}
				} else {
					if (state.currentPage == 1)
						state.handler.sendEmptyMessage(3);
					else
						state.handler.sendEmptyMessage(4);
				}
			} else {
				if (state.currentPage == 1)
					state.handler.sendEmptyMessage(3);
				else
					state.handler.sendEmptyMessage(4);
				// Unlike the empty-page case, a nonzero result also sends desc as message 2, after
				// the 3 or 4 message.
				String desc = page.getString("desc");
				Message message = state.handler.obtainMessage(2, desc);
				state.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (state.currentPage == 1)
				state.handler.sendEmptyMessage(3);
			else
				state.handler.sendEmptyMessage(4);
		}
	}
}
