/*
 * Loads one ten-item page of results for activity.searchKeyword at activity.currentPage and
 * reports through the activity's handler. A non-empty page sets totalPages, replaces pendingGames,
 * calls putGameStatus and advances currentPage. Codes 0 and 1 mark first and later pages, and 5
 * and 6 mark first-page and later-page failures. Code 7 is sent only when the first page's desc
 * equals the no_search_result text.
 */
package com.velvovio.wogame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class SearchGameListLoader implements Runnable {

	final SearchDetailActivity activity;

	SearchGameListLoader(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void run() {
		Map params = new HashMap();
		params.put("pageSize", "10");
		params.put("listType", "");
		params.put("typesid", "");
		params.put("gamename", activity.searchKeyword);
		params.put("currPage", activity.currentPage);
		params.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		params.put("serverid", "getThirdVerGameListC");
		String json = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener jsonTokener = new JSONTokener(json);
		try {
			JSONObject jsonOp = new JSONObject(jsonTokener);
			JSONObject pageOp = jsonOp.getJSONObject("page");
			if (pageOp.getInt("result") == 0) {
				if (pageOp.getInt("pageSize") > 0) {
					String ListListStr = jsonOp.getString("list");
					activity.totalPages = pageOp.getInt("pageNum");
					activity.pendingGames = new ArrayList<Map<String, Object>>();
					activity.pendingGames = JsonUtils.getList(ListListStr);
					activity.putGameStatus();
					// currentPage moves on only after a page arrives, so a failed request retries
					// the same page.
					if (activity.currentPage == 1) {
						activity.currentPage++;
						activity.handler.sendEmptyMessage(0);
					} else if (activity.currentPage <= activity.totalPages) {
						activity.currentPage++;
						activity.handler.sendEmptyMessage(1);
					}
				} else {
					if (activity.currentPage == 1)
						activity.handler.sendEmptyMessage(5);
					else
						activity.handler.sendEmptyMessage(6);
				}
			} else {
				String desc = pageOp.getString("desc");
				if (activity.currentPage == 1) {
					if (activity.getString(R.string.no_search_result).equals(desc)) {
						activity.handler.sendEmptyMessage(7);
					} else {
						activity.handler.sendEmptyMessage(5);
					}
				} else {
					activity.handler.sendEmptyMessage(6);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (activity.currentPage == 1)
				activity.handler.sendEmptyMessage(5);
			else
				activity.handler.sendEmptyMessage(6);
		}
	}
}
