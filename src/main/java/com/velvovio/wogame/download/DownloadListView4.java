/*
 * Shows a paged game list with a download state for each game, and keeps that state in step with
 * downloads and package changes. initData starts a background load into games. Handler messages
 * then move each batch into pendingGames, the list the adapter renders. On the first batch,
 * initAdapter builds the adapter, the footer, the scroll listener, a repeating timer task and two
 * receiver registrations. putGameStatus derives each game's status from its local apk file and the
 * installed packages, and MessageHandler rewrites statuses in pendingGames as download events
 * arrive. clearDownloadReceiver undoes the timer and the registrations, and must come after
 * initAdapter, which sets broadcastManager.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.gamelist.RankingListAdapter;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class DownloadListView4 extends LinearLayout {

	/**
	 * Built over pendingGames itself, so changes to that list appear after notifyDataSetChanged.
	 */
	RankingListAdapter adapter;
	/**
	 * games holds the batch just loaded and pendingGames holds every game shown so far; each
	 * handled batch is appended to pendingGames and games is then emptied.
	 */
	List<Map> games,pendingGames;
	Activity activity;	
	String title;
	/**
	 * currentPage and totalPages bound paging: once currentPage exceeds totalPages, setAdapter
	 * removes the loading footer.
	 */
	int currentPage = 1;
	int totalPages = 1;
	/**
	 * Cleared while a page request runs and set again when its batch is handled, so one scroll to
	 * the end starts at most one request.
	 */
	boolean canLoadMore = true;
	/**
	 * Set by initData so that repeated calls, such as one each time the tab is selected, start
	 * only one initial load while the flag stays set.
	 */
	boolean loading = false;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout failedLayout;
	Button retryButton;
	LinearLayout loadingLayout;
	TextView retryText;
	ListView listView;
	LinearLayout footerView;	
	/**
	 * Created with the default looper, so its messages run on the thread that constructs this
	 * view.
	 */
	Handler handler = new MessageHandler(this);
	Timer refreshTimer;
	Runnable loadTask = new GameListLoadTask2(this);

	BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);
	LocalBroadcastManager broadcastManager;

	ProgressTask refreshTask;

	public DownloadListView4(Activity activity, String title) {
		super(activity);
		this.activity = activity;
		this.title = title;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list, this);

		progressLayout = (RelativeLayout) findViewById(R.id.list_progress_linearlayout);
		progressBar = (ProgressBar) findViewById(R.id.list_progress);
		failedLayout = (LinearLayout) findViewById(R.id.list_httpfaild_linearlayout);
		retryButton = (Button) findViewById(R.id.list_connection_again_button);
		listView = (ListView) findViewById(R.id.listview);

		retryButton.setOnClickListener(new PageRetryClickListener(this));
	}

	/**
	 * The bundle travels under "app_download" together with a true "download_flg"; MessageHandler
	 * calls this for message 3 after marking the game as downloading.
	 */
	void startDownloadService(Bundle bundle) {
		Intent downloadIntent = new Intent(activity, DownloadService.class);
		downloadIntent.putExtra("app_download", bundle);
		downloadIntent.putExtra("download_flg", true);
		activity.startService(downloadIntent);
	}

	/**
	 * Stops the periodic task and drops both receiver registrations made by initAdapter; an
	 * exception while unregistering is printed rather than thrown.
	 */
	public final void clearDownloadReceiver() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		try {
			broadcastManager.unregisterReceiver(downloadReceiver);
			activity.unregisterReceiver(downloadReceiver);// 取消监听安装的广播
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void initAdapter() {
		// The footer is added only once and only when more than one page exists, so a single page
		// has no loading row.
		if (totalPages > 1 && listView.getFooterViewsCount() == 0) {
			View layout = activity.getLayoutInflater().inflate(R.layout.list_progress,null);

			footerView = (LinearLayout) layout.findViewById(R.id.list_loading);
			loadingLayout = (LinearLayout) layout.findViewById(R.id.list_loading_linearlayout);
			retryText = (TextView) layout.findViewById(R.id.list_loading_connection_again_textview);

			retryText.setOnClickListener(new PageReloadClickListener(this));
			listView.addFooterView(footerView);
		}
		adapter = new RankingListAdapter(activity, pendingGames, handler);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new PageScrollListener(this));

		// The first run comes after 1 s and then every 2 s; the code 2 given to ProgressTask
		// matches MessageHandler's case 2, which marks the games the download binder is
		// processing.
		refreshTimer = new Timer();
		refreshTask = new ProgressTask(handler,2);
		refreshTimer.schedule(refreshTask, 1000, 2000);
		broadcastManager = LocalBroadcastManager
				.getInstance(activity);
		// Download events arrive as local broadcasts, while package added and removed are system
		// broadcasts that need the "package" data scheme, hence two filters sharing one receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("velvovio.download_faild");
		filter.addAction("velvovio.download_stop");
		filter.addAction("velvovio.download_pause");
		filter.addAction("velvovio.download_success");
		filter.addAction("velvovio.download_pausetostop");
		filter.addAction("velvovio.apk_delete");
		broadcastManager.registerReceiver(downloadReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.PACKAGE_ADDED"); // 安装 action
		filter2.addAction("android.intent.action.PACKAGE_REMOVED"); // 卸载 action
		filter2.addDataScheme("package");
		activity.registerReceiver(downloadReceiver, filter2);// 注册监听安装的广播
	}

	/**
	 * A fresh pendingGames list is created before the thread starts, so the first batch replaces
	 * whatever was shown.
	 */
	public final void initData() {
		if (!loading) {
			loading = true;
			pendingGames = new ArrayList();
			new Thread(loadTask).start();						
		}
	}

	/**
	 * Statuses are decided in a fixed order: the local apk file gives NODOWNLOAD, HAVEAPK or
	 * ONPAUSE, then a matching installed package overrides that with SOFTOK, or NEEDUPDATE when
	 * the listed version is newer; every game starts as NODOWNLOAD and clickable.
	 */
	public final void putGameStatus() {
		List<PackageInfo> pkgs = activity.getPackageManager()
				.getInstalledPackages(0);
		for (int index = 0; index < games.size(); index++) {
			games.get(index).put("gamestatus", DownloadState.NODOWNLOAD.toString());
			games.get(index).put("clickbale", true);
			String gameStatus = DownloadState.NODOWNLOAD.toString();
			String pkname = String.valueOf(games.get(index).get("packagename"));
			String flagName = String.valueOf(games.get(index).get("gamename"));

			File file = new File( Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator
							+ "wogame/file/"
							+ File.separator + flagName+".apk");

			try {
				// The path is built from gamename, so isInApkFolder keeps any name that resolves
				// outside the apk folder from being opened; a missing or empty file leaves
				// NODOWNLOAD.
				if (isInApkFolder(file) && file.exists()) {
					 RandomAccessFile raf = new RandomAccessFile(file, "rw");
					if (raf.length() > 0) {
						Long apkSize = raf.length();
						Long fileSize = 0l;

						try {
							// A gamesize that is not a number leaves fileSize at 0, so a non-empty
							// file is never taken as complete.
							fileSize = Long.parseLong(String.valueOf(games.get(index).get("gamesize")));
						} catch (NumberFormatException n) {
						}
						// A file whose size equals gamesize counts as fully downloaded, and a
						// shorter one as paused with its percent kept; for 2,500,000 bytes of a
						// 10,000,000-byte game, 0.25 × 100 gives a downloadProgress of 25.
						if (fileSize.equals(apkSize)) {
							games.get(index).put("gamestatus", DownloadState.HAVEAPK.toString());
							gameStatus = DownloadState.HAVEAPK.toString();
						} else {
							float f = (float) apkSize / (float) fileSize;
							f = f * 100;
							int p= (int)f;
							games.get(index).put("gamestatus", DownloadState.ONPAUSE.toString());
							gameStatus = DownloadState.ONPAUSE.toString();
							games.get(index).put("downloadProgress", p);
						}						
					}
					raf.close();
				} else {					
					games.get(index).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					gameStatus = DownloadState.NODOWNLOAD.toString();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				games.get(index).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				games.get(index).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			} catch (IOException e) {
				e.printStackTrace();
				games.get(index).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			}
			// Only non-system packages that have a launch intent are compared, and the first one
			// whose package name equals packagename ends the scan.
			for (int i = 0; i < pkgs.size(); i++) {
				PackageInfo pkg = (PackageInfo) pkgs.get(i);
				if ((pkg.applicationInfo.flags & pkg.applicationInfo.FLAG_SYSTEM) == 0) {
					PackageManager manager = activity
							.getPackageManager();
					Intent it = manager.getLaunchIntentForPackage(pkg.packageName);
					boolean flag = true;
					if (it == null) {
						flag = false;
					}
					if (flag) {
						if (pkname.equals((pkgs.get(i)).packageName)) {
							Intent it1 = manager
									.getLaunchIntentForPackage(pkname);
							ComponentName cn1 = it1.getComponent();
							String activityname = cn1.getClassName();
							games.get(index).put("gamestatus",
									DownloadState.SOFTOK.toString());
							gameStatus = DownloadState.SOFTOK.toString();
							games.get(index).put("activityName",
									activityname);
							int apkcode = 0;
							apkcode = (pkgs.get(i)).versionCode;
							Integer vercode = 0;
							try {
								// realver has its dots removed before parsing, so "1.2.3" becomes
								// 123; against an installed versionCode of 120, 123 > 120 gives
								// NEEDUPDATE, and a realver that does not parse leaves 0, so no
								// update shows.
								vercode = Integer
										.valueOf(String.valueOf(games.get(index).get("realver")).replace(".",""));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if (vercode > apkcode) {
								games.get(index).put("gamestatus",
										DownloadState.NEEDUPDATE.toString());
								gameStatus = DownloadState.NEEDUPDATE.toString();
							}
							String imageUrl = "";
							// The logo address uses one of two base hosts, chosen by
							// AppConstants.isDownloading, with spaces escaped as %20.
							if (AppConstants.isDownloading) {
								imageUrl = "http://mirror.example/"
										+ games.get(index).get("waplogo");
							} else {
								imageUrl = "http://main.example/"
										+ games.get(index).get("waplogo");
							}
							imageUrl = imageUrl.replace(" ", "%20");
							Integer gameSize = 0;
							try {
								gameSize=Integer.valueOf(
										String.valueOf(games.get(index).get("gamesize")));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							Integer gameid=Integer.valueOf(
									String.valueOf(games.get(index).get("gameid")));

							// An installed game gets a t_wogame row keyed by its gameid only when
							// the query finds none for that id.
							Map m = GameDatabaseUtil.queryOneMessage(
									activity, String.valueOf(gameid), "t_wogame");
							if (m == null) {
								ContentValues content = new ContentValues();
								content.put("_id", gameid);
								content.put("gamename", String.valueOf(games
										.get(index).get("gamename")));
								content.put("packagename", pkname);
								content.put("imageurl", imageUrl);
								content.put("apksize", gameSize);
								content.put("gametype", String.valueOf(games
										.get(index).get("gametypesname")));
								content.put("isgetintegration", "false");
								content.put("integration", "");
								GameDatabaseUtil.insert(activity,
										content, "t_wogame");										
							}
							break;
						}
					}
				}
			}
			if (gameStatus.equals(DownloadState.NODOWNLOAD.toString())) {
				String.valueOf(games.get(index).get("gameid"));
			}
		}
	}

	/**
	 * Canonicalising both paths resolves ".." and links, so the check passes only for files
	 * strictly inside the apk folder; any IOException counts as outside.
	 */
	private static boolean isInApkFolder(File file) {
		try {
			String base = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "wogame/file/").getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Does nothing until initAdapter has created the adapter.
	 */
	public final void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs for message 1 with a new batch in games. The footer is removed after the last page and
	 * shown again otherwise; that branch needs footerView, which initAdapter creates only when
	 * totalPages > 1. Re-enabling canLoadMore lets the next scroll to the end request another
	 * page.
	 */
	public final void setAdapter() {
		if (currentPage > totalPages) {
			listView.removeFooterView(footerView);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
		pendingGames.addAll(games);
		games.clear();		
		adapter.notifyDataSetChanged();		
		canLoadMore = true;
	}

}
