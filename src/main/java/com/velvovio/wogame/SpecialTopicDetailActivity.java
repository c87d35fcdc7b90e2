/*
 * Shows the games of one special topic, picked by the "subjectid" intent extra, in a paged list.
 * onCreate binds the views and starts loadRunnable on a new thread. initAdapter must run once
 * before setAdapter: it creates topicAdapter and the footer, registers downloadReceiver for local
 * download broadcasts and for system package broadcasts, and starts a timer that posts to
 * uiHandler. Each fetched page is held in pendingList and tagged by putGameStatus with a download
 * or install state. setAdapter then moves it into loadedList. onDestroy stops the timer and
 * unregisters the receiver.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.gamelist.SpecialTopicAdapter;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SpecialTopicDetailActivity extends Activity {
	String subjectId = ""; // 专题id
	ListView topicListView; // 专题列表
	ProgressBar progressBar; // 进度条
	LinearLayout httpFailLayout; // 加载失败提示框
	LinearLayout loadMoreLayout; // 加载更多进度条
	LinearLayout loadMoreContentLayout;
	TextView loadMoreRetryView; // 加载更多重新加载
	TextView titleView; // 专题标题
	RelativeLayout progressLayout; // 首次加载进度条布局
	/**
	 * Compared with totalPages in setAdapter; once it passes totalPages the load-more footer is
	 * taken down.
	 */
	int currentPage = 1; // 当前加载页面
	int totalPages = 1; // 专题列表总页数
	/**
	 * Set back to true by setAdapter after each page is shown, so the scroll listener may ask for
	 * the next one.
	 */
	boolean canLoadMore = true; // 是否还能加载更多
	Map subjectInfo; // 专题基本信息
	/**
	 * Staging list: putGameStatus tags its entries, then setAdapter appends them to loadedList and
	 * empties it.
	 */
	List<Map<String, String>> pendingList; // 暂存加载信息
	List<Map<String, String>> loadedList; // 加载信息
	SpecialTopicAdapter topicAdapter; // 专题列表适配器
	LocalBroadcastManager localBroadcastManager; // 本地广播管理器
	Timer refreshTimer; // 刷新UI定时器
	ProgressTask pollTask; // 刷新UI任务

	/**
	 * The same handler goes to the adapter and to the timer task, so row actions and periodic
	 * refreshes both arrive on it.
	 */
	Handler uiHandler = new SpecialTopicHandler(this); // 刷新UI消息处理
	Runnable loadRunnable = new SubjectGamesLoader(this); // 专题游戏信息加载
	BroadcastReceiver downloadReceiver = new DownloadEventReceiver2(this); // 广播接收器

	/**
	 * 启动下载服务
	 */
	static void startDownloadService(SpecialTopicDetailActivity activity, Bundle bundle) {
		// The bundle travels under "app_download", and "download_flg" is set to true for the
		// service.
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("app_download", bundle);
		intent.putExtra("download_flg", true);
		activity.startService(intent);
	}

	/**
	 * 初始化控件
	 */
	public void initAdapter() {
		// subjectInfo must be filled before this call; String.valueOf turns a missing
		// "subjectName" into the text "null".
		titleView.setText(String.valueOf(subjectInfo.get("subjectName")));
		// 如果有多于一页的信息需要加载，就设置下拉加载布局
		if (totalPages > 1) {
			// The footer is added only when more than one page exists and none is attached yet, so
			// repeat calls do not stack footers; it is added before setAdapter, as older ListView
			// versions require.
			if (topicListView.getFooterViewsCount() == 0) {
				View view = getLayoutInflater().inflate(
						R.layout.list_progress, null);
				loadMoreLayout = (LinearLayout) view
						.findViewById(R.id.list_loading);
				loadMoreContentLayout = (LinearLayout) view
						.findViewById(R.id.list_loading_linearlayout);
				loadMoreRetryView = (TextView) view
						.findViewById(R.id.list_loading_connection_again_textview);
				// Tapping the footer's retry text retries a failed page load through
				// SpecialTopicErrorRetryListener.
				loadMoreRetryView
						.setOnClickListener(new SpecialTopicErrorRetryListener(
								this));
				topicListView.addFooterView(loadMoreLayout);
			}
		}
		topicAdapter = new SpecialTopicAdapter(SpecialTopicDetailActivity.this,
				loadedList, subjectInfo, uiHandler);
		topicListView.setAdapter(topicAdapter);
		topicListView.setOnScrollListener(new SpecialTopicScrollListener(this));

		// The local manager delivers only the app's own download broadcasts listed below.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("velvovio.download_faild");
		filter.addAction("velvovio.download_stop");
		filter.addAction("velvovio.download_pause");
		filter.addAction("velvovio.download_success");
		filter.addAction("velvovio.download_pausetostop");
		filter.addAction("velvovio.apk_delete");
		localBroadcastManager.registerReceiver(downloadReceiver, filter);

		IntentFilter sysFilter = new IntentFilter();
		sysFilter.addAction("android.intent.action.PACKAGE_ADDED");
		sysFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package added/removed broadcasts carry a package: URI, so without this data scheme the
		// filter matches none of them. The same receiver is registered both here and locally,
		// which is why onDestroy unregisters it twice.
		sysFilter.addDataScheme("package");
		this.registerReceiver(downloadReceiver, sysFilter);

		refreshTimer = new Timer();
		pollTask = new ProgressTask(uiHandler, 2);
		// The first tick fires after 1 s, then every 2 s; ProgressTask is given uiHandler and the
		// value 2.
		refreshTimer.schedule(pollTask, 1000, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_topic_detail);
		subjectId = getIntent().getStringExtra("subjectid");

		ImageView imageView = (ImageView) findViewById(R.id.special_topic_detail_back_imageview);
		titleView = (TextView) findViewById(R.id.special_topic_detail_title_textview);
		topicListView = (ListView) findViewById(R.id.special_topic_detail_listview);
		progressLayout = (RelativeLayout) findViewById(R.id.special_topic_detail_progress_relativelayout);
		progressBar = (ProgressBar) findViewById(R.id.special_topic_detail_progress);
		httpFailLayout = (LinearLayout) findViewById(R.id.special_topic_detail_httpfaild_linearlayout);
		Button retryButton = (Button) findViewById(R.id.special_topic_detail_connection_again_button);

		imageView.setOnClickListener(new FinishClickListener2(this));
		retryButton.setOnClickListener(new SpecialTopicRetryClickListener(this));
		new Thread(loadRunnable).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer and task are cancelled and nulled so no tick reaches the handler after
		// destruction.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
		// If initAdapter never ran, localBroadcastManager is null and the receiver was never
		// registered, so either call throws; catching lets onDestroy finish.
		try {
			localBroadcastManager.unregisterReceiver(downloadReceiver);
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Page statistics are paired with onResume so each visit is measured.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * 添加游戏状态
	 */
	public void putGameStatus() {
		// The installed-package list is fetched once per call and then scanned for every pending
		// game.
		final List<PackageInfo> pInfo = getPackageManager()
				.getInstalledPackages(0);// 得到已安装的软件包
		// pendingList must hold one map per game with keys such as "packagename", "gamename",
		// "gamesize", "realver", "gameid" and "waplogo".
		for (int i = 0; i < pendingList.size(); i++) {
			((Map) pendingList.get(i))
					.put("gamestatus", DownloadState.NODOWNLOAD.toString());
			((Map) pendingList.get(i)).put("clickbale", Boolean.valueOf(true));
			// Each entry starts as not downloaded and clickable; the checks below only override
			// this.
			String gameStatus = DownloadState.NODOWNLOAD.toString();
			String packageName = String.valueOf(((Map) pendingList.get(i))
					.get("packagename"));
			String gameName = (String.valueOf(((Map) pendingList.get(i)).get(
					"gamename")) + ".apk");
			// The partial or finished download is looked up by game name plus ".apk" under the
			// external storage directory.
			File uFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "wogame/file/"
					+ File.separator + gameName);
			try {
				if (uFile.exists()) {
					RandomAccessFile raf = new RandomAccessFile(uFile, "rw");
					// An empty file leaves the entry at NODOWNLOAD.
					if (raf.length() > 0L) {
						Long fileLength = Long.valueOf(raf.length());
						Long gameLength = Long.valueOf(0L);
						try {
							// If "gamesize" does not parse, gameLength stays 0, so it cannot equal
							// a non-empty file's length.
							gameLength = Long.valueOf(Long.parseLong(String.valueOf(((Map) pendingList.get(i))
									.get("gamesize"))));
						} catch (NumberFormatException e) {
						}
						// A file exactly as large as the advertised size counts as a complete
						// download (HAVEAPK).
						if (gameLength.equals(fileLength)) {
							((Map) pendingList.get(i)).put("gamestatus",
									DownloadState.HAVEAPK.toString());
							gameStatus = DownloadState.HAVEAPK.toString();
						} else {
							// Example: 5,000,000 of 20,000,000 bytes gives 0.25 × 100 = 25, stored
							// as "downloadProgress" with state ONPAUSE.
							int progress = (int) ((float) fileLength
									.longValue()
									/ (float) gameLength.longValue() * 100.0F);
							((Map) pendingList.get(i)).put("gamestatus",
									DownloadState.ONPAUSE.toString());
							gameStatus = DownloadState.ONPAUSE.toString();
							((Map) pendingList.get(i)).put("downloadProgress",
									Integer.valueOf(progress));
						}
					}
					raf.close();
				} else {
					((Map) pendingList.get(i)).put("gamestatus",
							DownloadState.NODOWNLOAD.toString());
					gameStatus = DownloadState.NODOWNLOAD.toString();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				((Map) pendingList.get(i)).put("gamestatus",
						DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				((Map) pendingList.get(i)).put("gamestatus",
						DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			} catch (IOException e) {
				e.printStackTrace();
				((Map) pendingList.get(i)).put("gamestatus",
						DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			}
			// The install check runs after the file check, so an installed game overrides any
			// download state found above.
			for (int j = 0; j < pInfo.size(); j++) {
				PackageInfo packageInfo = (PackageInfo) pInfo.get(j);
				// Bit 0x1 is ApplicationInfo.FLAG_SYSTEM, so system packages are skipped.
				if ((packageInfo.applicationInfo.flags & 0x1) == 0) {
					PackageManager pm = getPackageManager();
					Intent launchInFo = pm.getLaunchIntentForPackage(packageInfo.packageName);
					// Only a launchable package whose name matches counts; the loop breaks after
					// the first match.
					if ((launchInFo != null) && packageName.equals(((PackageInfo) pInfo.get(j)).packageName)) {
						String packageActivityName = pm.getLaunchIntentForPackage(packageName).getComponent().getClassName();
						((Map) pendingList.get(i)).put("gamestatus", DownloadState.SOFTOK.toString());
						gameStatus = DownloadState.SOFTOK.toString();
						((Map) pendingList.get(i)).put("activityName",packageActivityName);
						try {
							int installCode = ((PackageInfo) pInfo.get(j)).versionCode;
							// Dots are stripped from "realver", so "1.2.3" becomes 123. If the
							// installed versionCode is 120, the state becomes NEEDUPDATE. If
							// realver does not parse, the state stays SOFTOK.
							int remoteCode = Integer.valueOf(String.valueOf(((Map) pendingList.get(i)).get("realver")).replace(".", "")).intValue();
							if (remoteCode > installCode) {
								((Map) pendingList.get(i)).put("gamestatus",DownloadState.NEEDUPDATE.toString());
								gameStatus = DownloadState.NEEDUPDATE.toString();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						String temp = "";
						// AppConstants.isDownloading picks the base for the logo URL, and spaces
						// are encoded as %20 below.
						if (AppConstants.isDownloading) {
							temp = "http://host-one.example/"+ ((Map) pendingList.get(i)).get("waplogo");
						} else {
							temp = "http://host-two.example/"+ ((Map) pendingList.get(i)).get("waplogo");
						}
						String gameLogo = temp.replace(" ", "%20");
						int gameSize = 0;
						try {
							gameSize = Integer.valueOf(String.valueOf(((Map) pendingList.get(i)).get("gamesize")));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						int gameId = Integer.valueOf(String.valueOf(((Map) pendingList.get(i)).get("gameid"))).intValue();
						// A row is written to t_wogame only when none exists for this gameId, so
						// repeated calls do not duplicate it.
						if (GameDatabaseUtil.queryOneMessage(SpecialTopicDetailActivity.this,String.valueOf(gameId), "t_wogame") == null) {
							ContentValues cValues = new ContentValues();
							cValues.put("_id", Integer.valueOf(gameId));
							cValues.put("gamename", String.valueOf(((Map) pendingList.get(i)).get("gamename")));
							cValues.put("packagename", packageName);
							cValues.put("imageurl", gameLogo);
							cValues.put("apksize", Integer.valueOf(gameSize));
							cValues.put("gametype", String.valueOf(((Map) pendingList.get(i)).get("gametypesname")));
							cValues.put("isgetintegration", "false");
							cValues.put("integration", "");
							GameDatabaseUtil.insert(SpecialTopicDetailActivity.this, cValues, "t_wogame");
						}
						break;
					}
				}
			}
			if (gameStatus.equals(DownloadState.NODOWNLOAD.toString())) {
				String.valueOf(((Map) pendingList.get(i)).get("gameid"));
			}
		}
	}

	/**
	 * 设置adapter
	 */
	public void setAdapter() {
		// Example: with totalPages 3 and currentPage 4 no page remains, so the footer is removed.
		// topicAdapter must already exist from initAdapter.
		if (currentPage > totalPages) {
			topicListView.removeFooterView(loadMoreLayout);
		}
		// The page is appended, then staging is cleared so the next page starts empty.
		loadedList.addAll(pendingList);
		pendingList.clear();
		topicAdapter.notifyDataSetChanged();
		canLoadMore = true;
	}
}
