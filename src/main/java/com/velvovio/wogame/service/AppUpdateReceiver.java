/*
 * On each broadcast, starts a background thread through UpdateCheckTask. That thread collects the
 * non-system installed packages, sends them to the server in pages of ten, and gathers into
 * needUpdateList the games the server reports as needing an update. When paging ends it posts
 * message 0 to resultHandler, whose UpdateHandler saves the list to shared data. context is set in
 * onReceive and must be set before checkAppUpdate runs.
 */
package com.velvovio.wogame.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppUpdateReceiver extends BroadcastReceiver {

	Context context;
	List needUpdateList;
	Runnable checkTask = new UpdateCheckTask(this);
	String updateResult;
	Handler resultHandler = new UpdateHandler(this);

	@SuppressWarnings("unchecked")
	public void checkAppUpdate() {
		needUpdateList = new ArrayList<Map<String, String>>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		List<PackageInfo> packageList = new ArrayList<PackageInfo>();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);

			// Packages with FLAG_SYSTEM set are skipped, so only user-installed apps are sent.
			if ((packageInfo.applicationInfo.flags & packageInfo.applicationInfo.FLAG_SYSTEM) != 0) {
				// System packages

			} else {
				packageList.add(packageInfo);
			}

		}
		boolean isFinish = false;
		int gameCount = 0;
		int page = 0;
		int pageCount;
		// Ceiling division: 23 packages give pageCount 3, 20 give 2, and 0 give 0. With 0, page 1
		// already equals pageCount + 1, so the loop ends without sending a request.
		if (packageList.size() % 10 == 0) {
			pageCount = packageList.size() / 10;
		} else {
			pageCount = packageList.size() / 10 + 1;
		}
		// 每页最多10个应用，逐页向服务器查询需要更新的游戏
		while (!isFinish) {
			page++;
			if (page != pageCount + 1) {
				String customerId = PhoneBaseUtil.getShareData(context,
						"customerid");
				List list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < 10; i++) {
					if ((page - 1) * 10 + i < packageList.size()) {
						// After the loop, gameCount is the number of entries in this page; for
						// example, the last page of 23 packages covers indices 20 to 22 and gives
						// 3.
						gameCount = i + 1;
						PackageInfo game = packageList.get((page - 1) * 10 + i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("packagename", game.packageName);
						map.put("realver", String.valueOf(game.versionCode));
						map.put("gamename", pm.getApplicationLabel(
								game.applicationInfo).toString());
						list.add(map);
					}
				}
				Map msgMap = new HashMap();
				msgMap.put("customerid", customerId);
				msgMap.put("gameCount", gameCount);
				msgMap.put("list", list);
				msgMap.put("serverid", "getNeedUpdateGamesC");
				String result = HttpUtils.sendHttpEncodeMsg(msgMap);
				JSONTokener jsonTokener = new JSONTokener(result);
				JSONObject jo;
				try {
					jo = new JSONObject(jsonTokener);
					JSONObject headJo = jo.getJSONObject("page");
					int isfindGame = headJo.getInt("result");
					// Only a page result of 0 adds entries; any other result, or malformed JSON,
					// leaves the list unchanged and paging goes on.
					if (isfindGame == 0) {
						List needUpdatelist = JsonUtils.getList(
								jo.getString("list"));
						needUpdateList.addAll(needUpdatelist);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Waits two seconds after each page request, so n pages take at least 2n
					// seconds.
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				isFinish = true;
			}
		}
		resultHandler.sendEmptyMessage(0);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		new Thread(checkTask).start();
	}
}
