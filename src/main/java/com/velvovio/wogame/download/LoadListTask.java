/*
 * Rebuilds the list view's sourceList on the calling thread so that it holds only partly
 * downloaded games. Each t_wogame row not already added is checked against installed launchable
 * non-system packages by packagename. If it is not installed, the size of its APK file is compared
 * with the stored gamesize. Only rows that end as ONPAUSE are kept, and the handler is then sent
 * code 0 or 1.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.database.GameDatabaseUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 此类描述的是：下载列表数据加载
 */
final class LoadListTask implements Runnable {
	final DownloadListView downloader;

	LoadListTask(DownloadListView view) {
		this.downloader = view;
	}

	@Override
	public final void run() {
		// 获取手机已经安装的程序信息
		downloader.sourceList = null;
		downloader.sourceList = new ArrayList<Map<String, Object>>();
		downloader.sourceList.clear();
		List<PackageInfo> packagess = downloader.activity
				.getPackageManager().getInstalledPackages(0);
		List<Map<String, Object>> dList = GameDatabaseUtil.queryDatabase(
				downloader.activity, "t_wogame");

		int length = dList.size();

		for (int i = 0; i < length; i++) {
			boolean ischeck = false;
			Map<String, Object> map = dList.get(i);
			// A gameid already in sourceList is skipped, so a duplicate database row is added at
			// most once.
			String ngameid = String.valueOf((dList.get(i)).get("gameid"));
			for (int k = 0; k < downloader.sourceList.size(); k++) {
				String ngame_id = String.valueOf(((Map) downloader.sourceList
						.get(k)).get("gameid"));
				if (ngameid.equals(ngame_id)) {
					ischeck = true;
					break;
				}
			}
			if (!ischeck) {
				String npackageName = String.valueOf((dList.get(i)).get("packagename"));
				String ngamename = String.valueOf((dList.get(i)).get("gamename"));
				map.put("gameStatus", DownloadState.NODOWNLOAD
						.toString());
				String status = DownloadState.NODOWNLOAD
						.toString();
				String ngamesize = String.valueOf((dList.get(i)).get("gamesize"));
				map.put("downloadProgress", "0");
				map.put("IsShowFunction", false);
				map.put("clickbale", true);

				boolean flg = false;
				int num = packagess.size();
				for (int j = 0; j < num; ++j) {
					PackageInfo packageinfo = packagess.get(j);

					// Only non-system apps that have a launch intent count as installed. A match
					// sets SOFTOK and skips the file check.
					if ((packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						Intent mainIntent = downloader.activity.getPackageManager()
								.getLaunchIntentForPackage(packageinfo.packageName);
						if (mainIntent != null) {
							if (npackageName.equals(packagess.get(j).packageName)) {
								map.put("gameStatus", DownloadState.SOFTOK
										.toString());
								status = DownloadState.SOFTOK
										.toString();
								flg = true;
								break;
							}
						}
					}
				}
				if (!flg) {
					String filename = String.valueOf(map.get("gamename"))
							+ ".apk";
					File apkFile = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator
							+ "wogame/file/"
							+ File.separator + filename);
					if (apkFile.exists()) {
						try {
							// The file is opened only to read its length, and it is closed
							// afterwards.
							RandomAccessFile randomFile = new RandomAccessFile(
									apkFile, "rw");
							if (randomFile.length() >= 0) {
								Long dlSize = randomFile.length();
								Long total = (long) 0;
								try {
									total = Long.parseLong(ngamesize);
								} catch (NumberFormatException e) {
									map.put("gameStatus", DownloadState.NODOWNLOAD
											.toString());
									status = DownloadState.NODOWNLOAD
											.toString();
								}
								// A file whose length differs from gamesize counts as interrupted.
								// For example, 2,500,000 of 10,000,000 bytes gives progress 25 and
								// ONPAUSE. A file of exactly gamesize keeps NODOWNLOAD and is left
								// out.
								if (!total.equals(dlSize)) {
									int progress = (int) ((float) dlSize
											/ total * 100);
									map.put("gameStatus", DownloadState.ONPAUSE
											.toString());
									status = DownloadState.ONPAUSE
											.toString();
									map.put("downloadProgress", progress);
								}
							}
							randomFile.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (status.equals(DownloadState.ONPAUSE.toString())) {
					downloader.sourceList.add(map);
				}
			}

		}
		// When no adapter exists yet the handler gets code 0; otherwise it gets code 1.
		if (downloader.adapter == null) {
			downloader.handler.sendEmptyMessage(0);
		} else {
			downloader.handler.sendEmptyMessage(1);
		}
	}
}
