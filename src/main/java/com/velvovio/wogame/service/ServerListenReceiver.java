/*
 * Each broadcast saves the context and a LocalBroadcastManager, then starts pushTask on a new
 * thread. requestPushInfo and requestPoster each send one encoded request, named by serverid, and
 * act only on a result of 0. The first raises a system notification when the pushed title differs
 * from the one saved under "noticeId". The second downloads a poster image, deletes older images,
 * and records the poster's name and end date.
 */
package com.velvovio.wogame.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velvovio.wogame.util.Downloader;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * WoGame服务器端监听请求类，请求推送信息和海报图片.
 */
public class ServerListenReceiver extends BroadcastReceiver {
	
	Context context;
	LocalBroadcastManager localBroadcastManager;
	Runnable pushTask = new ServerListenRunnable(this);

	/**
	 * 请求推送信息，标题与上次不同时发出系统通知
	 */
	@SuppressWarnings("unchecked")
	static void requestPushInfo(Context context) {
		Map map = new HashMap();
		map.put("serverid", "getPushinfoC");
		String result = HttpUtils.sendHttpEncodeMsg(map);
		JSONTokener jsonTokener = new JSONTokener(result);
		try {
			JSONObject jo = new JSONObject(jsonTokener);
			if (jo.getInt("result") != 0) {
				Log.e("send getPushinfoC error: ", jo.getString("desc"));
			} else {
				String title = jo.getString("title");
				String content = jo.getString("content");
				// 字段缺失时抛出JSONException
				jo.getString("uptime");
				String noticeId = PhoneBaseUtil.getShareData(context, "noticeId");
				// The title is the dedupe key: the same title pushed again is ignored, and a
				// missing stored value counts as new.
				if (noticeId == null || !noticeId.equals(title)) {
					PhoneBaseUtil.setShareData(context, "noticeId", title);
					PhoneBaseUtil.sendSystemNotification(context, title,
							content, jo.getString("pushid"),
							jo.getString("clicktype"),
							jo.getString("detailurl"),
							jo.getString("detailid"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求海报图片，下载成功后删除其他旧图片，并保存图片名和截止日期
	 */
	@SuppressWarnings("unchecked")
	static void requestPoster(ServerListenReceiver receiver) {
		Map map = new HashMap();
		map.put("serverid", "getPosterC");
		String result = HttpUtils.sendHttpEncodeMsg(map);
		JSONTokener jsonTokener = new JSONTokener(result);
		try {
			JSONObject jo = new JSONObject(jsonTokener);
			if (jo.getInt("result") != 0) {
				Log.e("send getPosterC error: ", jo.getString("desc"));
			} else {
				String url = jo.getString("url");
				String ext = jo.getString("ext");
				// The last path segment names the file, so "img/2/poster.jpg" gives "poster.jpg";
				// logoName appends to it the getNameBackPart result for "wogame".
				String[] urlParts = url.split("/");
				String fileName = urlParts[urlParts.length - 1];
				String logoName = fileName
						+ PhoneBaseUtil.getNameBackPart("wogame", receiver.context);
				String endDate = jo.getString("enddate");
				String downloadUrl = "http://www.imagehost.example/" + url
						+ PhoneBaseUtil.getNameBackPart(ext, receiver.context);
				// Only a return of 0 from downFile leads to deleting every other file in
				// wogame/img/ on external storage, which leaves logoName as the only file.
				if (new Downloader().downFile(downloadUrl, "wogame/img/",
						logoName) == 0) {
					String imgDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + File.separator + "wogame/img/";
					File dir = new File(imgDir);
					if (dir.isDirectory()) {
						String[] files = dir.list();
						for (int i = 0; i < files.length; i++) {
							if (!files[i].equals(logoName)) {
								new File(imgDir + files[i]).delete();
							}
						}
					}
				}
				// The name and end date are saved whatever downFile returned.
				PhoneBaseUtil.setShareData(receiver.context, "logoName", logoName);
				PhoneBaseUtil.setShareData(receiver.context, "logoEndDate", endDate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		new Thread(pushTask).start();
	}
}
