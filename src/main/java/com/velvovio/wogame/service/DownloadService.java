/*
 * Runs game downloads as DownloadThread instances kept in downloadTasks, one per game id. Each
 * start request that carries the download flag and a size saves the game's details to the t_wogame
 * table and starts a thread, unless a task for that id already exists. A request without a size
 * gets a local failure broadcast instead. DownloadBinder exposes the task list, and
 * PackageAddedReceiver uses downloadNotifyIds and notificationManager to clear a download
 * notification once its package is installed.
 */
package com.velvovio.wogame.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.velvovio.wogame.database.GameDatabaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
	// 装载游戏下载任务的列表
	List downloadTasks = null;
	LocalBroadcastManager localBroadcastManager;
	Map downloadNotifyIds;
	NotificationManager notificationManager;
	private boolean isStarted = false;
	private int startCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// PackageAddedReceiver reads downloadNotifyIds and notificationManager without null
		// checks, so both are set up here before the receiver is registered below.
		downloadTasks = new ArrayList();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		downloadNotifyIds = new HashMap();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs the "package"
		// scheme to match them.
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter);
		try {
			// Raises the calling thread to foreground priority only when its current value is
			// numerically greater, which means lower priority; any failure is logged and ignored.
			int pid = Process.myTid();
			int t = Process.getThreadPriority(pid);
			if (t > Process.THREAD_PRIORITY_FOREGROUND) {
				Process.setThreadPriority(pid, Process.THREAD_PRIORITY_FOREGROUND);
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The call is wrapped because unregistering a receiver that is not registered throws.
			unregisterReceiver(packageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null
				&& intent.getBooleanExtra("download_flg",
						false)) {
			boolean hasOld = false;
			// 创建一条下载信息，得到对应的信息，并将其放入装在游戏任务的ArrayList
			Bundle bundle = intent.getBundleExtra("app_download");
			String gameId = bundle.getString("gameid");
			// A null or empty "gamesize" is answered with a failure broadcast; any other value
			// goes on to start a download.
			if (!(bundle.getString("gamesize") == null || ""
					.equals(bundle.getString("gamesize")))) {
				// 判断下载游戏的ID是否已经存在，避免出现重复下载任务
				if (downloadTasks != null && downloadTasks.size() > 0) {
					// 遍历装在游戏任务的列表，判断下载游戏的ID是否已经存在
					for (int i = 0; i < downloadTasks.size(); i++) {
						if (((DownloadThread) downloadTasks.get(i)).getGameId()
								.equals(gameId)) {
							hasOld = true;
							break;
						}
					}
					// A request whose id already has a task is dropped without saving or
					// broadcasting.
					if (!hasOld) {
						// 将游戏ID、大小、类型、名称、包名、图标地址、积分信息等存入数据库
						saveGameInfo(bundle);
						DownloadThread downloadThread = new DownloadThread(
								DownloadService.this, bundle);
						downloadTasks.add(downloadThread);
						// 执行下载任务
						downloadThread.start();
					}
				} else {
					// 将游戏ID、大小、类型、名称、包名、图标地址、积分信息等存入数据库
					saveGameInfo(bundle);
					// 下载游戏
					DownloadThread downloadThread = new DownloadThread(
							DownloadService.this, bundle);
					downloadTasks.add(downloadThread);
					// 执行下载任务
					downloadThread.start();
					// 设置下载线程优先级
					try {
						// Only this branch, taken when the list is empty, sets the thread
						// priority, and it does so after start().
						downloadThread.setPriority(10);
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					} catch (SecurityException ex) {
						ex.printStackTrace();
					}
				}
			} else {
				Bundle sendBundle = new Bundle();
				sendBundle.putString("gameid", gameId);
				sendBundle.putString("errormsg", "下载地址错误,暂时无法下载");
				Intent sendIntent = new Intent(
						"velvovio.download_faild");
				sendIntent.putExtras(sendBundle);
				// 发出下载失败的消息广播
				localBroadcastManager.sendBroadcast(sendIntent);
			}
		}
	}

	/**
	 * 存取应用相关的信息
	 * 
	 * @param bundle
	 *            封装应用下载信息的Bundle
	 */
	private void saveGameInfo(Bundle bundle) {
		// Inserts the game's details into t_wogame, keyed by gameId, when queryOneMessage returns
		// null, and otherwise updates that row with the same values. gameId must parse as an
		// integer, or Integer.valueOf throws. An unparsable size is logged and stored as 0.
		this.startCount++;
		String gameId = bundle.getString("gameid");
		long gameSize = 0;
		try {
			gameSize = Long.valueOf(bundle.getString("gamesize"));
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		String gamename = bundle.getString("gamename");
		String packagename = bundle.getString("packagename");
		String imageurl = bundle.getString("waplogo");
		String gametype = bundle.getString("gametypesname");
		boolean isGetIntegration = bundle.getBoolean("isHaveIntegration",
				false);
		String integration = bundle.getString("integration");
		ContentValues values;
		if (GameDatabaseUtil.queryOneMessage(this, gameId,
				"t_wogame") == null) {
			values = new ContentValues();
			values.put("_id", Integer.valueOf(gameId));
			values.put("gamename", gamename);
			values.put("packagename", packagename);
			values.put("imageurl", imageurl);
			values.put("apksize", gameSize);
			values.put("gametype", gametype);
			if (isGetIntegration) {
				values.put("isgetintegration", "true");
				values.put("integration", integration);
			} else {
				values.put("isgetintegration", "false");
				values.put("integration", "");
			}
			GameDatabaseUtil.insert(this, values, "t_wogame");
		} else {
			values = new ContentValues();
			values.put("_id", Integer.valueOf(gameId));
			values.put("gamename", gamename);
			values.put("packagename", packagename);
			values.put("imageurl", imageurl);
			values.put("apksize", gameSize);
			values.put("gametype", gametype);
			if (isGetIntegration) {
				values.put("isgetintegration", "true");
				values.put("integration", integration);
			} else {
				values.put("isgetintegration", "false");
				values.put("integration", "");
			}
			GameDatabaseUtil.update(this, gameId, values,
					"t_wogame");
		}

	}

	/**
	 * 创建路径对应的目录，不存在的上级目录一并创建，如下载apk的路径
	 */
	public File createFile(String path) {
		File file = new File(path);
		// Takes the text before the last separator as the parent, so /a/b/c gives /a/b, and
		// creates that parent recursively when it is missing. It then calls mkdirs on the path
		// itself, so the returned File is a directory.
		String parent = file.getAbsolutePath().substring(0,
				file.getAbsolutePath().lastIndexOf(File.separator));
		File parentFile = new File(parent);
		if (!parentFile.exists()) {
			createFile(parentFile.getPath());
			parentFile.mkdirs();
		}
		file.mkdirs();
		return file;
	}

	/**
	 * Initialized as a field, so it already exists when onCreate registers it.
	 */
	BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);
}
