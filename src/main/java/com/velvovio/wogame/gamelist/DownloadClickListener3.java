/*
 * Starts fetching a game's download address when a list row's download control is clicked. onClick
 * checks the row's "clickbale" flag, Wi-Fi state, login state and AppConstants.isDownloading. From
 * these it either runs downloadTask at once on a new thread or hands it to a confirmation dialog.
 * DownloadTaskRunnable then calls fetchDownloadPath, which sends a server request and reports back
 * to handler: message 3 carries the game's details and a full download URL, and message 4 carries
 * an error.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class DownloadClickListener3 implements View.OnClickListener {
	String label;

	final GameListAdapter2 owner;
	String statusText;
	boolean downloading;

	/**
	 * 列表中的位置
	 */
	int position;

	/**
	 * Receives every message this listener and its task send: 106 when the task starts, 3 on
	 * success and 4 on failure.
	 */
	Handler handler;

	/**
	 * Created once per listener, so every click reuses the same runnable bound to this listener
	 * and its position.
	 */
	Runnable downloadTask;

	DownloadClickListener3(GameListAdapter2 paramGameListAdapter2, int position,
			String paramString, Handler paramHandler) {
		this.owner = paramGameListAdapter2;
		this.statusText = "";
		this.downloading = false;
		this.downloadTask = new DownloadTaskRunnable(this);
		this.position = position;
		this.handler = paramHandler;
		this.label = paramString;
	}

	/**
	 * Sends a request with serverid getGameDownPathC carrying the game id, customer id, phone
	 * number, device model, maker and app channel, then waits for HttpUtils to return the reply
	 * string. Returns the parsed reply, or an empty object when the reply cannot be read as a JSON
	 * object.
	 */
	JSONObject fetchDownloadPath(int arg) {
		JSONObject localObject = new JSONObject();
		// The id comes from arg, while the bundle below reads this.position. DownloadTaskRunnable
		// passes position, so both refer to the same game.
		String str = String.valueOf(((Map) this.owner.games.get(arg)).get("gameid"));
		Map m = new HashMap();
		m.put("gameid", str);
		m.put("customerid", PhoneBaseUtil.getShareData(owner.activity,
				"customerid"));
		m.put("mobile", AppConstants.phoneNumber);
		m.put("pp", PhoneBaseUtil.getDeviceModel());
		m.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		m.put("appchannel", AppConstants.versionCode);
		m.put("serverid", "getGameDownPathC");
		String str1 = HttpUtils.sendHttpEncodeMsg(m);
		JSONTokener jsonParser = new JSONTokener(str1);
		try {
			Object parsedValue = jsonParser.nextValue();
			// A reply that parses as an array, string or number is treated like malformed JSON and
			// reported through the catch block.
			if (!(parsedValue instanceof JSONObject))
				throw new JSONException("response is not a JSON object");
			localObject = (JSONObject) parsedValue;
			// result 0 means success. getInt and getString throw JSONException when a field is
			// missing, which also lands in the catch block.
			if (localObject.getInt("result") == 0) {
				String str2 = localObject.getString("downurl");
				String str5;
				// The relative downurl gets one of two host prefixes depending on
				// AppConstants.isDownloading. For example, downurl "g/1.apk" is appended to the
				// freeflow prefix when the flag is set and to the portal prefix otherwise.
				if (AppConstants.isDownloading)
					str5 = "http://freeflow.example/" + str2;
				else
					str5 = "http://portal.example/" + str2;
				// Copies the game's fields as strings, so the handler gets a snapshot that does
				// not depend on the games list. Absent fields arrive as "null".
				Bundle localBundle = new Bundle();
				localBundle.putString("gamestatus", String
						.valueOf(((Map) this.owner.games.get(this.position)).get(
								"gamestatus")));
				localBundle.putString("gamename", String
						.valueOf(((Map) this.owner.games.get(this.position)).get(
								"gamename")));
				localBundle.putString("packagename", String
						.valueOf(((Map) this.owner.games.get(this.position)).get(
								"packagename")));
				localBundle.putString("waplogo", String
						.valueOf(((Map) this.owner.games.get(this.position)).get(
								"waplogo")));
				localBundle.putString("gamesize", String
						.valueOf(((Map) this.owner.games.get(this.position)).get(
								"gamesize")));
				localBundle
						.putString(
								"gametypesname",
								String.valueOf(((Map) this.owner.games
										.get(this.position)).get("gametypesname")));
				localBundle.putString("gameid", String
						.valueOf(((Map) this.owner.games.get(this.position)).get(
								"gameid")));
				localBundle.putString("downurl", str5);
				Message localMessage = new Message();
				localMessage.setData(localBundle);
				localMessage.what = 3;
				this.handler.sendMessage(localMessage);
			} else {
				String str4 = localObject.getString("desc");
				// On a server error the text goes in obj, whereas the parse-failure path below
				// puts "gameid" and "errorStr" in a bundle. A handler of what 4 therefore sees two
				// different layouts.
				Message localMessage2 = this.handler.obtainMessage(4, str4);
				this.handler.sendMessage(localMessage2);
				Log.e("send getGameDownPathC error", str4);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			Bundle localBundle2 = new Bundle();
			localBundle2.putString("gameid", String.valueOf(((Map) this.owner.games
					.get(this.position)).get("gameid")));
			localBundle2.putString("errorStr", "获取下载地址失败");
			Message localMessage2 = new Message();
			localMessage2.what = 4;
			localMessage2.setData(localBundle2);
			this.handler.sendMessage(localMessage2);
		}
		return localObject;

	}

	/**
	 * Ignores the click unless "clickbale" reads "true". A missing flag becomes "null", which
	 * parses as false, and the Boolean put by DownloadTaskRunnable prints as "true" or "false". On
	 * Wi-Fi the task starts at once. On mobile data, a logged-out user gets the no-login
	 * confirmation dialog. A logged-in user with isDownloading set starts at once. Otherwise,
	 * users whose userText equals the listed region see the order dialog and all others see the
	 * login confirmation dialog.
	 */
	public void onClick(View view) {
		if (Boolean.valueOf(
				String.valueOf(((Map) this.owner.games.get(this.position)).get(
						"clickbale"))).booleanValue()) {
			if (!PhoneBaseUtil.isWifiConnected(this.owner.activity)) {
				if (AppConstants.isLogin) {
					if (!AppConstants.isDownloading) {
						if ("湖北".equals(AppConstants.userText)) {
							OrderDialogHelper.showUsesrOrderDialog(
									this.owner.activity, this.downloadTask);
						} else {
							new DetermineDownloadDialog(this.owner.activity,
									this.owner.activity.getResources()
											.getString(
													R.string.dialog_determine_download_login_message),
									this.downloadTask).show();
						}
					} else
						new Thread(this.downloadTask).start();
				} else
					new DetermineDownloadDialog(this.owner.activity,
							this.owner.activity.getResources().getString(
									R.string.dialog_determine_download_nologin_message),
							this.downloadTask).show();
			} else
				new Thread(this.downloadTask).start();
		}
	}
}
