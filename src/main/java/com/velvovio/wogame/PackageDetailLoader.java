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

/**
 * Fetches one page of a game package's contents on a worker thread and reports the outcome to the
 * activity's handler by message code.
 */
final class PackageDetailLoader implements Runnable{

	final GamePackageDetailActivity activity;

	PackageDetailLoader(GamePackageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final  void run(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", "10");
		params.put("gpid", activity.gamePackageId);
		// activity.currentPage is sent as the requested page number, and it is only incremented
		// after a successful page.
		params.put("currPage", activity.currentPage);
		params.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		params.put("serverid", "getPackageC");
		String response = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener tokener = new JSONTokener(response);
		try {
			JSONObject root = new JSONObject(tokener);
			JSONObject page = root.getJSONObject("page");
			// Any Result other than 0 is treated as a server-side failure, and its "desc" text is
			// forwarded as message 4.
			if( page.getInt("Result") == 0 ){
				if(page.getInt("pageSize") > 0 )
				{
					String gameList = root.getString("list");
					// pageNum from the response is stored in totalPages, which the scroll
					// listener compares against currentPage.
					activity.totalPages = page.getInt("pageNum");
					activity.pendingList = new ArrayList<Map<String, Object>>();
					activity.pendingList = JsonUtils.getList(gameList);
					activity.putGameStatus();
					// On the first page, message 0 is sent. On later pages, message 1 is sent only
					// while the requested page is within the reported count.
					if( activity.currentPage == 1 ){
						activity.currentPage++;
						activity.handler.sendEmptyMessage(0);
					}else if(activity.currentPage <= activity.totalPages ){
						activity.currentPage++;
						activity.handler.sendEmptyMessage(1);
					}
				}else{
					// An empty first page shows message 5. An empty later page ends the list:
					// message 1 removes the footer once currentPage is past totalPages.
					if( activity.currentPage == 1 ){
						activity.handler.sendEmptyMessage(5);
					}else{
						activity.totalPages = activity.currentPage - 1;
						activity.handler.sendEmptyMessage(1);
					}
				}
			}else{
				if( activity.currentPage == 1 ){
					activity.handler.sendEmptyMessage(5);
				}
				String desc = page.getString("desc");
				Message message = activity.handler.obtainMessage(4, desc);
				activity.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Bad JSON on a later page sends message 1 with no new games, so the next scroll to the
			// end asks for the page again.
			if( activity.currentPage == 1 ){
				activity.handler.sendEmptyMessage(5);
			} else {
				activity.handler.sendEmptyMessage(1);
			}
		}
	}
}
