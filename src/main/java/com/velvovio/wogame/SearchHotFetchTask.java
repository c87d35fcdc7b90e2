/*
 * Fetches the hot search list for the search screen on a background thread. It sets searching and
 * posts a request with a fixed serverid, a count of 10, searchtype 2 and the stored customerid. It
 * reports back through the screen's handler: message 0 after storing the parsed list in
 * popularGames, message 1 carrying the server's desc text, or message 2 when the reply cannot be
 * parsed.
 */
package com.velvovio.wogame;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class SearchHotFetchTask implements Runnable {
		
		final SearchActicity searchActivity;
		SearchHotFetchTask(SearchActicity searchActivity) {
			this.searchActivity = searchActivity;
		}
		@Override
		public final void run() {

			searchActivity.searching = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("serverid", "getThirdVerSearchHotC");
			// Ten entries are requested, matching the ten hot-item listeners that read indexes 0
			// to 9 of popularGames.
			params.put("textCount", "10");
			params.put("searchtype", "2");
			params.put("customerid",
					PhoneBaseUtil.getShareData(searchActivity, "customerid"));
			String jsonStr = HttpUtils.sendHttpEncodeMsg(params);
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			try {
				JSONObject person = new JSONObject(jsonParser);
				// A missing result, list or desc key also throws JSONException and ends in message
				// 2.
				if(person.getInt("result") == 0){
					String jsonArray = person.getString("list");
					// 将json格式字符串转为list集合
					searchActivity.popularGames = JsonUtils.getList(jsonArray);
						searchActivity.handler.sendEmptyMessage(0);
				}else{
					String jsonArray = person.getString("desc");
					Message msg2 = searchActivity.handler.obtainMessage(1,jsonArray);
					searchActivity.handler.sendMessage(msg2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				searchActivity.handler.sendEmptyMessage(2);
			}
		}
	}
