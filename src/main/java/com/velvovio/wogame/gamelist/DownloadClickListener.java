/*
 * Handles a tap on a game row's download button. From the row's clickbale flag, the Wi-Fi state,
 * the login state and AppConstants.isDownloading, it decides whether to ask first in a dialog or
 * to start downloadTask on a new thread right away. downloadTask is a DownloadRunnable bound to
 * this listener, and on its worker thread it calls fetchDownloadUrl. That method posts the game
 * and device data to the server and reports the outcome to handler as what 3 (a success Bundle) or
 * what 4 (an error). The listener, its runnable and the adapter share the row maps in
 * adapter.gameList, read at position.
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
 * 监听游戏列表项下载按钮的点击事件
 *
 */
final class DownloadClickListener implements View.OnClickListener {
	String tag = "";
	/** 当前列表项在数据列表中的索引值 */
	int position;
	/** 下载任务的执行标识 */
	boolean downloading = false;
	/** 下载任务 */
	Runnable downloadTask = new DownloadRunnable(this);
	
	/** 处理消息的handler */
	Handler handler; 
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	DownloadClickListener(GameListAdapter adapter, int position, Handler handler) {
		super();
		this.adapter = adapter;
		this.position = position;
		// handler is kept for fetchDownloadUrl and DownloadRunnable, which post to it from a
		// worker thread; the Handler delivers those messages on its own Looper's thread.
		this.handler = handler;
	}
	
	/**
	 * 获取游戏下载地址
	 * @param index 请求下载地址时使用的游戏在数据列表中的索引值，其余字段取自当前列表项
	 * @return 服务器返回的数据
	 */
	JSONObject fetchDownloadUrl(int index) {
		JSONObject downloadInfo = new JSONObject();
		// Only gameid is read at index, while every Bundle field below is read at position, so the
		// two agree only when the caller passes position, as DownloadRunnable does.
		String gameid = String.valueOf(adapter.gameList.get(index).get("gameid"));
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("gameid", gameid);
		postData.put("mobile", AppConstants.phoneNumber);
		postData.put("customerid", PhoneBaseUtil.getShareData(adapter.activity, "customerid"));
		postData.put("pp", PhoneBaseUtil.getDeviceModel());
		postData.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		postData.put("appchannel", String.valueOf(AppConstants.versionCode));
		// serverid names the server operation for this request; the other entries identify the
		// game, the user and the device.
		postData.put("serverid", "getGameDownPathC");
		// This is a blocking network call, so it belongs on a worker thread; onClick reaches it
		// through downloadTask, never by calling it directly.
		String jsonResult = HttpUtils.sendHttpEncodeMsg(postData);
		JSONTokener jsonParser = new JSONTokener(jsonResult);
		try {
			// A reply that is not a JSON object, or that lacks result, throws JSONException and
			// goes to the catch below.
			downloadInfo = new JSONObject(jsonParser);
			// Any nonzero result is a server refusal: the desc text is sent as msg.obj with what 4
			// and no Bundle, and a missing desc also falls to the catch.
			if(downloadInfo.getInt("result") != 0) {
				String errorStr = downloadInfo.getString("desc");
				Message msg = handler.obtainMessage(4, errorStr);
				handler.sendMessage(msg);
				Log.e("send getGameDownPathC error", errorStr);
			} else {
				String downloadUrl = "";
				// The server's downurl is appended to one of two fixed host prefixes, chosen by
				// AppConstants.isDownloading.
				if(AppConstants.isDownloading) {
					downloadUrl =  "http://www.primary-store.example/" + downloadInfo.getString("downurl");
				} else {
					downloadUrl =  "http://www.mobile-store.example/" + downloadInfo.getString("downurl");
				}
				// Copies the row's display fields into the message, so the handler gets everything
				// it needs without reading gameList.
				Bundle msgData = new Bundle();
				msgData.putString("gamename", String.valueOf(adapter.gameList.get(position).get("gamename")));
				msgData.putString("packagename", String.valueOf(adapter.gameList.get(position).get("packagename")));
				msgData.putString("waplogo", String.valueOf(adapter.gameList.get(position).get("waplogo")));
				msgData.putString("gamesize", String.valueOf(adapter.gameList.get(position).get("gamesize")));
				msgData.putString("gametypesname", String.valueOf(adapter.gameList.get(position).get("gametypesname")));
				msgData.putString("gameid", String.valueOf(adapter.gameList.get(position).get("gameid")));
				msgData.putString("downurl", downloadUrl);
				// Boolean.valueOf gives true only for the text true in any letter case, so a
				// missing key, turned into "null", gives false; the catch sets false as well.
				try {
					//是否包含积分
					boolean isHaveIntegration = Boolean.valueOf(String.valueOf(adapter.gameList.get(position).get("isgetintegration")));
					msgData.putBoolean("isHaveIntegration", isHaveIntegration);
				} catch (Exception e) {
					e.printStackTrace();
					msgData.putBoolean("isHaveIntegration", false);
				}
				//游戏积分
				msgData.putString("integration", String.valueOf(adapter.gameList.get(position).get("integration")));
				// Success is what 3 with the Bundle attached, so the handler must accept both this
				// shape and the what 4 error shapes.
				Message msg = new Message();
				msg.setData(msgData);
				msg.what = 3;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A JSON failure also reports what 4, but with a Bundle holding gameid and errorStr
			// instead of msg.obj, so the handler must look for the error text in either place.
			e.printStackTrace();
			Bundle msgData = new Bundle();
			msgData.putString("gameid", String.valueOf(adapter.gameList.get(position).get("gameid")));
			msgData.putString("errorStr", "获取下载地址失败");
			Message msg = new Message();
			msg.what = 4;
			msg.setData(msgData);
			handler.sendMessage(msg);
		
		}	
		// After a JSON failure this is the empty object created above if parsing failed, or the
		// parsed reply if only a later field was missing; DownloadRunnable ignores it.
		return downloadInfo;
	}
	
	@Override
	public void onClick(View v) {
		//判断游戏是否可以点击
		boolean isClickable = Boolean.valueOf(String.valueOf(adapter.gameList.get(position).get("clickbale")));
		// DownloadRunnable sets clickbale to false while a fetch runs, so taps during a fetch do
		// nothing; a missing key also reads as false.
		if(isClickable) {
			//如果不是在wifi情况下，则需要弹出对话框，否则直接下载
			if(!PhoneBaseUtil.isWifiConnected(adapter.activity)) {
				// Off Wi-Fi, a logged-in user is asked to confirm only when
				// AppConstants.isDownloading is false, and a logged-out user is always asked, with
				// a different message.
				if(AppConstants.isLogin) {//已登录
					if(!AppConstants.isDownloading) {
						// When userText equals this fixed region string, OrderDialogHelper shows
						// its own dialog instead; both dialogs are handed downloadTask.
						if("湖北".equals(AppConstants.userText)) {
							OrderDialogHelper.showUsesrOrderDialog(adapter.activity,downloadTask);
						}else{
						new DetermineDownloadDialog(adapter.activity, adapter.activity.getResources().getString(R.string.dialog_determine_download_login_message), downloadTask).show();
						}
					} else {
						// With AppConstants.isDownloading true, the fetch starts at once with no
						// dialog.
						new Thread(downloadTask).start();
					}
				} else {
					new DetermineDownloadDialog(adapter.activity, adapter.activity.getResources().getString(R.string.dialog_determine_download_nologin_message), downloadTask).show();
				}
			} else {
				// On Wi-Fi the fetch always starts directly, without a confirmation.
				new Thread(downloadTask).start();
			}
		}
	}
}
