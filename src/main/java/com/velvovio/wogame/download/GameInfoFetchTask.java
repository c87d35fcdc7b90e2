/*
 * Background task that fetches a game's detail from the server and stores it on the owner view. On
 * result 0 it replaces gameInfo, parses the tag and andgame lists, and lets the owner set the game
 * status, all before sending message 0. The UI handler therefore finds complete data. Any other
 * result sends 1 and then 4 with the server's desc, and a reply that is not valid JSON sends 1.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class GameInfoFetchTask implements Runnable {
	final GameDetailView owner;

	GameInfoFetchTask(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void run() {
		// The request names the getThirdVerGameinfoC service and carries the game id and the saved
		// customerid.
		HashMap<String, Object> localHashMap = new HashMap<String, Object>();
		localHashMap.put("gameid", this.owner.gameId);
		localHashMap.put("customerid", PhoneBaseUtil.getShareData(this.owner.activity, "customerid"));
		localHashMap.put("serverid", "getThirdVerGameinfoC");
		String str1 = HttpUtils.sendHttpEncodeMsg(localHashMap);
		System.out.println(str1);
		JSONTokener localJSONTokener = new JSONTokener(str1);
		try {
			JSONObject localJSONObject = new JSONObject(localJSONTokener);
			if (localJSONObject.getInt("result") == 0) {
				this.owner.gameInfo = JsonUtils.getMap(localJSONObject.toString());
				String str2 = localJSONObject.getString("tag");
				this.owner.gameTags = JsonUtils.getList(str2);
				String str3 = localJSONObject.getString("andgame");
				this.owner.andGames = JsonUtils.getList(str3);
				this.owner.putGameStatus();
				this.owner.uiHandler.sendEmptyMessage(0);
			} else {
				this.owner.uiHandler.sendEmptyMessage(1);
				// If desc is missing, getString throws, and the catch below sends message 1 a
				// second time without any message 4.
				String str2 = localJSONObject.getString("desc");
				Message localMessage = this.owner.uiHandler.obtainMessage(4, str2);
				this.owner.uiHandler.sendMessage(localMessage);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			this.owner.uiHandler.sendEmptyMessage(1);
		}
	}
}
