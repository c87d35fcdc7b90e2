/*
 * Fetches the hot-search list on a background thread and reports back through
 * SearchDetailActivity's handler. A zero result replaces popularGames with the parsed list and
 * sends message 8. Any other result sends 4, carrying the server's desc text, and a JSON parse
 * failure sends 9.
 */
package com.velvovio.wogame;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class HotSearchLoader implements Runnable {

	final SearchDetailActivity activity;

	HotSearchLoader(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverid", "getThirdVerSearchHotC");
		params.put("textCount", "10");
		params.put("searchtype", "2");
		params.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		String json = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener jsonTokener = new JSONTokener(json);
		try {
			JSONObject jsonOp = new JSONObject(jsonTokener);
			if (jsonOp.getInt("result") == 0) {
				String ListStr = jsonOp.getString("list");
				// popularGames is assigned before message 8 is sent, so the handler reads the new
				// list when it handles that message.
				activity.popularGames = JsonUtils.getList(ListStr);
				activity.handler.sendEmptyMessage(8);
			} else {
				String desc = jsonOp.getString("desc");
				Message msg = activity.handler.obtainMessage(4, desc);
				activity.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(9);
		}
	}
}
