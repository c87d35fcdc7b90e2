/*
 * Handles the download button of one row in GameListAdapter4's game list. onClick reads the row's
 * clickbale flag, then checks Wi-Fi, login state and AppConstants.isDownloading. Depending on
 * these, it either starts the shared DownloadTask on a new thread or hands the task to a
 * confirmation dialog. The task calls fetchDownloadUrl, which sends a request built from the game
 * id and device data and reports back only through the handler. Success arrives as message 3,
 * carrying the game fields and full URL; a server or parse error arrives as message 4.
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

/**
 * 下载按钮监听器
 */
final class GameDownloadClickListener2 implements View.OnClickListener {
	final GameListAdapter4 owner;
	Handler handler;
	/**
	 * One task instance per listener, created in the constructor and reused for every click on
	 * this row.
	 */
	Runnable task;
	int position;
	String label;
	/**
	 * 有参构造函数, 对时时监听器的必备变量进行初始化
	 * @param paramInt	值传递, 要初始化的位置
	 * @param paramString	值传递, 要初始化的标签
	 * @param paramHandler	值传递, 要初始化的处理器
	 */
	GameDownloadClickListener2(GameListAdapter4 listAdapter2, int paramInt, String paramString, Handler paramHandler) {
		owner = listAdapter2;
		task = new DownloadTask(this);
		position = paramInt;
		handler = paramHandler;
		label = paramString;
	}

	/**
	 * 获取下载地址
	 * @param paramInt	值传递
	 */
	@SuppressWarnings("unchecked")
	final JSONObject fetchDownloadUrl(int paramInt) {
		JSONObject downloadUrlObject = new JSONObject();
		// The game id is read at paramInt, while the bundle fields below read this listener's
		// position. DownloadTask passes position, so both point at the same item.
		String gameid = String.valueOf(((Map) owner.games.get(paramInt)).get("gameid"));
		Bundle bundle = new Bundle();
		Map map = new HashMap();
		map.put("gameid", gameid);
		map.put("mobile", AppConstants.phoneNumber);
		map.put("customerid", PhoneBaseUtil.getShareData(owner.activity, "customerid"));
		map.put("pp", PhoneBaseUtil.getDeviceModel());
		map.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		map.put("appchannel", AppConstants.versionCode);
		map.put("serverid", "getGameDownPathC");
		// Runs on the calling thread; DownloadTask calls this method from a worker thread.
		String httpstr = HttpUtils.sendHttpEncodeMsg(map);
		JSONTokener tokener = new JSONTokener(httpstr);
		try {
			downloadUrlObject = new JSONObject(tokener);
			int result = downloadUrlObject.getInt("result");
			// A nonzero result is a server-side error, and its desc text is sent as the message
			// obj with what 4. The parse-error path below differs: it puts errorStr into the
			// message data instead.
			if (result != 0) {//error
				String errorStr = downloadUrlObject.getString("desc");
				Message message = handler.obtainMessage(4, errorStr);
				handler.sendMessage(message);
				Log.e("send getGameDownPathC error", errorStr);
			} else {
				String downurl = "";
				// The host prefix depends on AppConstants.isDownloading, and the server's downurl
				// is appended to it unchanged.
				if (!AppConstants.isDownloading) {
					downurl = "http://portal.mirror-two.example/" + downloadUrlObject.getString("downurl");
				} else {
					downurl = "http://www.mirror-one.example/" + downloadUrlObject.getString("downurl");
				}
				//请求成功
				bundle.putString("gamestatus", String.valueOf(((Map) owner.games.get(position)).get("gamestatus")));
				bundle.putString("gamename", String.valueOf(((Map) owner.games.get(position)).get("gamename")));
				bundle.putString("packagename", String.valueOf(((Map) owner.games.get(position)).get("packagename")));
				bundle.putString("waplogo", String.valueOf(((Map) owner.games.get(position)).get("waplogo")));
				bundle.putString("gamesize", String.valueOf(((Map) owner.games.get(position)).get("gamesize")));
				bundle.putString("gametypesname", String.valueOf(((Map) owner.games.get(position)).get("gametypesname")));
				bundle.putString("gameid", String.valueOf(((Map) owner.games.get(position)).get("gameid")));
				bundle.putString("downurl", downurl);
				Message message = new Message();
				message.setData(bundle);
				message.what = 3;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// If the response could not be parsed at all, the empty object created at the start is
			// what gets returned.
			Bundle bundle2 = new Bundle();
			bundle2.putString("gameid", String.valueOf(((Map) owner.games.get(position)).get("gameid")));
			bundle2.putString("errorStr", "获取下载地址失败");
			Message message2 = new Message();
			message2.what = 4;
			message2.setData(bundle2);
			handler.sendMessage(message2);
		}
		return downloadUrlObject;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Boolean.valueOf of the printed value is true only for "true", in any case. A missing
		// flag prints as "null" and makes the click do nothing.
		Boolean getClickbale = Boolean.valueOf(String
				.valueOf(((Map) owner.games.get(position)).get("clickbale")));// 下载状态
		if (getClickbale) {
			// On Wi-Fi the fetch starts at once, with no dialog.
			if (PhoneBaseUtil.isWifiConnected(owner.activity)) {// wifi下直接下载
				new Thread(task).start();
			} else {
				if (AppConstants.isLogin) {// 通过了登陆验证
					// Without Wi-Fi, a logged-in user gets a confirmation dialog unless
					// AppConstants.isDownloading is set, in which case the fetch starts directly.
					// Which dialog appears depends on whether AppConstants.userText equals a fixed
					// region name.
					if (!AppConstants.isDownloading) {
						if ("湖北".equals(AppConstants.userText)) {
							OrderDialogHelper.showUsesrOrderDialog(owner.activity, task);
						} else {
							new DetermineDownloadDialog(owner.activity, owner.activity.getResources().getString(R.string.dialog_determine_download_login_message), task).show();
						}
					} else {
						new Thread(task).start();
					}
				} else {// 未通过登录验证
					// Users who are not logged in always see the dialog with the no-login message,
					// whatever isDownloading holds.
					new DetermineDownloadDialog(owner.activity, owner.activity.getResources().getString(R.string.dialog_determine_download_nologin_message), task).show();
				}
			}
		}
	}
}
