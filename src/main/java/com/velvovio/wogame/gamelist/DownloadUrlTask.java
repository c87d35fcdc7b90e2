/*
 * Fetches the download address for one game of a GamePackageAdapter and reports the outcome to the
 * adapter's parentHandler. It sends a "getGameDownPathC" request built from the game id, stored
 * customer id, phone number and device data, then parses the JSON reply. Success posts what=3 with
 * the game's fields and a full download URL. A non-zero result or an unparsable reply posts
 * what=4. The item's "clickbale" flag is false while the request runs and is set back to true at
 * the end.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class DownloadUrlTask implements Runnable {
	final GamePackageAdapter adapter;
	int index;

	public DownloadUrlTask(GamePackageAdapter adapter, int selectedIndex) {
		this.adapter = adapter;
		this.index = selectedIndex;
	}

	@Override
	public final void run() {
		((Map)this.adapter.gameList.get(this.index)).put("clickbale", Boolean.valueOf(false));
		JSONObject localJSONObject = new JSONObject();
		String gameid = String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gameid"));
		Map paramMap = new HashMap();
		paramMap.put("gameid", gameid);
		paramMap.put("customerid", PhoneBaseUtil.getShareData(this.adapter.activity, "customerid"));
		paramMap.put("mobile", AppConstants.phoneNumber);
		paramMap.put("pp", PhoneBaseUtil.getDeviceModel());
		paramMap.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		paramMap.put("appchannel", AppConstants.versionCode);
		paramMap.put("serverid", "getGameDownPathC");
		String content = HttpUtils.sendHttpEncodeMsg(paramMap);
		JSONTokener jsonParser = new JSONTokener(content);
		try {
		
			JSONObject json = new JSONObject(jsonParser);
			
			int result = json.getInt("result");
			
			// This failure sends the server's "desc" as the message obj. The JSONException path
			// instead sends a Bundle with "gameid" and "errorStr", so whatever handles what=4 has
			// to read both shapes.
			if (0 != result) {
				String desc = json.getString("desc");
				Message msg = this.adapter.parentHandler.obtainMessage(4, desc);
				this.adapter.parentHandler.sendMessage(msg);
				Log.e("send getGameDownPathC error", desc);
			} else {
				String downUrl;
				// The shared AppConstants.isDownloading flag picks which host prefixes the
				// relative "downurl". GameListAdapter2 makes the same choice for image URLs.
				if (AppConstants.isDownloading) {
					downUrl = "http://freeflow.example/" + json.getString("downurl");
				} else {
				    downUrl = "http://portal.example/" + json.getString("downurl");
				}
				
				// Copies the game's fields as they are when the reply arrives. Any missing key
				// becomes the text "null".
				Bundle b = new Bundle();
				b.putString("gamestatus", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gamestatus")));
				b.putString("gamename", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gamename")));
				b.putString("packagename", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("packagename")));
				b.putString("waplogo", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("waplogo")));
				b.putString("gamesize", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gamesize")));
				b.putString("gametypesname", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gametypesname")));
				b.putString("gameid", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gameid")));
				b.putString("downurl", downUrl);
				Message localMessage6 = new Message();
				localMessage6.setData(b);
				localMessage6.what = 3;
				this.adapter.parentHandler.sendMessage(localMessage6);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			Bundle b2 = new Bundle();
			b2.putString("gameid", String.valueOf(((Map)this.adapter.gameList.get(this.index)).get("gameid")));
			b2.putString("errorStr", "获取下载地址失败");
			Message localMessage8 = new Message();
			localMessage8.what = 4;
			localMessage8.setData(b2);
			this.adapter.parentHandler.sendMessage(localMessage8);
		}
		((Map)this.adapter.gameList.get(this.index)).put("clickbale", Boolean.valueOf(true));
	}
}
