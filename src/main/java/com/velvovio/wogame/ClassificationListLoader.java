/*
 * Fetches one page of a game list on a worker thread and reports the outcome to the activity's
 * handler as message codes. It reads listType, typeId and currentPage from the activity, writes
 * totalPages and addItems back, and advances currentPage only after a page that holds games.
 * Codes: 0 means the first page loaded, 1 a later page, 5 or 6 a failure on the first or a later
 * page, and 4 carries the server's desc text.
 */
package com.velvovio.wogame;

import android.os.Message;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ClassificationListLoader implements Runnable{
	
	final ClassificationDetailActivity activity;
	
	ClassificationListLoader(ClassificationDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", "10");
		params.put("listType", activity.listType);
		params.put("typesid", activity.typeId);
		params.put("gamename", "");
		params.put("currPage", activity.currentPage);
		params.put("customerid", PhoneBaseUtil.getShareData(activity,"customerid"));
		params.put("serverid", "getThirdVerGameListC");
		// Any reply that doesn't parse as the expected JSON lands in the catch below, which sends
		// 5 or 6 like a server error.
		String response = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener tokener = new JSONTokener(response);
		try {
			JSONObject root = new JSONObject(tokener);
			JSONObject page = root.getJSONObject("page");
			if ( page.getInt("result") == 0 ) {
				if (page.getInt("pageSize") > 0) {
					String gameList = root.getString("list");
					// The server's pageNum is kept as the total page count that later loads are
					// checked against.
					activity.totalPages = page.getInt("pageNum");
					activity.addItems = new ArrayList<Map<String, Object>>();
					activity.addItems = JsonUtils.getList(gameList);
					activity.putGameStatus();
					if( activity.currentPage == 1 ) {
						activity.currentPage++;
						activity.handler.sendEmptyMessage(0);
					} else if( activity.currentPage <= activity.totalPages ) {
						activity.currentPage++;
						activity.handler.sendEmptyMessage(1);
					}
				} else {
					if( activity.currentPage == 1 ) {
						activity.handler.sendEmptyMessage(5);
					}else {
						activity.handler.sendEmptyMessage(6);
					}
				}
			} else {
				if( activity.currentPage == 1 ) {
					activity.handler.sendEmptyMessage(5);
				} else {
					activity.handler.sendEmptyMessage(6);
				}
				// Message 4 with the server text is sent after 5 or 6, so the handler gets both.
				String desc = page.getString("desc");
				Message message = activity.handler.obtainMessage(4, desc);
				activity.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if( activity.currentPage == 1 ) {
				activity.handler.sendEmptyMessage(5);
			} else {
				activity.handler.sendEmptyMessage(6);
			}
		}
	}
}
