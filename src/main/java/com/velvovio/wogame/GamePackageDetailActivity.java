/*
 * Shows the games of one game package in a paged list, with the download or install status of each
 * entry. onCreate reads the package id, title and SMS extras, then runs loadRunnable on a new
 * thread. Entries collect in pendingList: putGameStatus fills in each entry's status from the APK
 * on external storage and the installed packages, and setAdapter appends them to shownList, which
 * backs the adapter. initAdapter registers statusReceiver for local download broadcasts and system
 * package broadcasts, and starts a Timer that posts UPDATE_PROGRESS to handler. onDestroy cancels
 * the timer and unregisters the receiver.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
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

public class GamePackageDetailActivity extends Activity {
	/**
	 * Message code handed to ProgressTask together with handler, so each timer tick is delivered
	 * to handler under this value.
	 */
	protected static final int UPDATE_PROGRESS = 2;
	
	ListView listView;
	com.velvovio.wogame.gamelist.GamePackageAdapter adapter;
	TextView titleTextView;
	ProgressBar progressBar;
	RelativeLayout progressLayout;
	LinearLayout errorLayout;
	Button reloadButton;
	String gamePackageId;
	/**
	 * Paging counters: when setAdapter sees currentPage above totalPages (for example 4 against
	 * 3), it removes the loading footer.
	 */
	int currentPage = 1;
	int totalPages = 1;
	boolean canLoadMore = true;
	boolean loading = false;
	LinearLayout loadingFooter;
	/**
	 * shownList is the adapter's data; pendingList holds entries not yet shown. pendingList is
	 * never created here, so it must be set before putGameStatus or setAdapter runs.
	 */
	List<Map<String, Object>> shownList,pendingList;
	LocalBroadcastManager broadcastManager;
	Timer timer;
	ProgressTask refreshTask;
	String smsNumber,smsMessage;
	
	// Starts the download service with the given download data
	static void startDownloadService(GamePackageDetailActivity activity, Bundle bundle) {
		// The download data travels as a nested Bundle under "app_download", and "download_flg"
		// set to true goes with it.
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("app_download", bundle);
		intent.putExtra("download_flg", true);
		activity.startService(intent);
	}
	
	/**
	 * Builds the list adapter and starts the listeners and timer; because the footer test reads
	 * totalPages, the page count must be known before this runs.
	 */
	public void initAdapter() {
		// The loading footer is added only when more than one page exists and only once, so
		// repeated calls do not stack footers.
		if (totalPages > 1 && listView.getFooterViewsCount() == 0) {
    		View view = getLayoutInflater().inflate(R.layout.list_progress, null);
    		loadingFooter = (LinearLayout) view.findViewById(R.id.list_loading);
    		listView.addFooterView(loadingFooter);
    	}
		// The adapter gets handler and the SMS number and message along with the shared shownList,
		// so later additions to shownList show up after notifyDataSetChanged.
		adapter = new com.velvovio.wogame.gamelist.GamePackageAdapter(GamePackageDetailActivity.this, shownList, handler,gamePackageId,smsNumber,smsMessage);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
			//下载的广播
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilterDownload = new IntentFilter();
		// These actions come through LocalBroadcastManager, so only broadcasts sent inside this
		// app reach the receiver through this filter.
		intentFilterDownload.addAction("velvovio.download_faild");
		intentFilterDownload.addAction("velvovio.download_stop");
		intentFilterDownload.addAction("velvovio.download_pause");
		intentFilterDownload.addAction("velvovio.download_success");
		intentFilterDownload.addAction("velvovio.download_pausetostop");
		intentFilterDownload.addAction("velvovio.apk_delete");
			
		broadcastManager.registerReceiver(statusReceiver, intentFilterDownload);
			
			//安装和卸载的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package added and removed broadcasts carry a package: data URI, and a filter without
		// this scheme would not match them.
		intentFilter.addDataScheme("package");
		// The same receiver is registered both locally and with the system, which is why onDestroy
		// unregisters it in both places.
		registerReceiver(statusReceiver, intentFilter);
		
		timer=new Timer();
		refreshTask = new ProgressTask(handler,UPDATE_PROGRESS);
		// The first tick comes after one second and then every two seconds, until onDestroy
		// cancels the timer.
		timer.schedule(refreshTask, 1000, 2000);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, so the title bar is removed
		// before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamepackage_detail);
		gamePackageId = getIntent().getStringExtra("gpid");
		String title = getIntent().getStringExtra("title");
		smsNumber = getIntent().getStringExtra("gpSMSNumber");
		smsMessage = getIntent().getStringExtra("gpSMSMessage");
		ImageView backImageView = (ImageView)findViewById(R.id.gamepackage_detail_back_imageview);
		titleTextView = (TextView)findViewById(R.id.gamepackage_detail_title_textview);
		listView = (ListView)findViewById(R.id.gamepackage_detail_listview);
		progressLayout = (RelativeLayout)findViewById(R.id.gamepackage_detail_progress_linearlayout);
		progressBar = (ProgressBar) findViewById(R.id.gamepackage_detail_progress);
		errorLayout = (LinearLayout)findViewById(R.id.gamepackage_detail_httpfaild_linearlayout);
		reloadButton = (Button)findViewById(R.id.gamepackage_detail_connection_again_button);
		titleTextView.setText(title);
		backImageView.setOnClickListener(new BackClickListener(this));
		reloadButton.setOnClickListener(new RetryClickListener(this));
		// shownList exists before the load thread starts, so the adapter built later always has a
		// list to wrap.
		shownList = new ArrayList();
		new Thread(loadRunnable).start();
	}
	
	Runnable loadRunnable = new PackageDetailLoader(this);
	Handler handler = new GamePackageDetailHandler(this);
	BroadcastReceiver statusReceiver = new PackageEventReceiver(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer!=null){
			timer.cancel();
			timer=null;
    	}
		if(refreshTask!=null){
			refreshTask.cancel();
			refreshTask=null;
		}
		// If initAdapter never ran, broadcastManager is still null, and unregistering a receiver
		// that is not registered throws; the catch keeps either case from breaking the teardown.
		try {
			broadcastManager.unregisterReceiver(statusReceiver);
			unregisterReceiver(statusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onPause() {
    	// Passes the pause to Baidu's mobstat statistics, paired with the call in onResume.
    	StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume(){
    	StatService.onResume(this);
        super.onResume();
	}

	public void putGameStatus() {
    	PackageManager packageManager;
		// The installed packages are fetched once and reused for every pending entry.
		List<PackageInfo> packageInfo = getPackageManager().getInstalledPackages(0);
    	// Each entry starts as NODOWNLOAD and clickable; the APK check below can raise it to
    	// HAVEAPK or ONPAUSE, and the installed package check can override either with SOFTOK or
    	// NEEDUPDATE.
    	for(int i=0;i<pendingList.size();i++){
    		((Map)(pendingList.get(i))).put("gamestatus", DownloadState.NODOWNLOAD.toString());
    		((Map)(pendingList.get(i))).put("clickbale", true);
    		String packageName = String.valueOf(((Map)(pendingList.get(i))).get("packagename"));
    		String gamename = String.valueOf(((Map)(pendingList.get(i))).get("gamename")) + ".apk";
    		String gameStatus = DownloadState.NODOWNLOAD.toString();
    		String apkaddress = Environment.getExternalStorageDirectory().getAbsolutePath()
    				+ File.separator + "wogame/file/" + File.separator 
    				+ gamename;
    		try {
				File apkFile = new File(apkaddress);
				if (apkFile.exists()) {
					RandomAccessFile raFile = new RandomAccessFile(apkFile, "rw");
					// An empty file leaves the status at NODOWNLOAD. Otherwise the file is
					// complete only if its length exactly equals the parsed gamesize.
					if (raFile.length() > 0) {
						Long haveReadLength = raFile.length();
						Long gamesize = 0L;
			    		try {
							// If gamesize cannot be parsed it stays 0, so a non-empty file never
							// matches and the entry is marked ONPAUSE.
							gamesize = Long.parseLong(String.valueOf(((Map)(pendingList.get(i))).get("gamesize")));
						} catch (NumberFormatException e) {}
						if (gamesize.equals(haveReadLength)) {
							gameStatus = DownloadState.HAVEAPK.toString();
							((Map)(pendingList.get(i))).put("gamestatus", DownloadState.HAVEAPK.toString());
						} else {
							// The partial progress is a percentage, for example 5,000,000 bytes of
							// 20,000,000 gives 25.
							int progress = (int) ((float) haveReadLength / (float) gamesize * 100);
							((Map)(pendingList.get(i))).put("gamestatus", DownloadState.ONPAUSE.toString());
							gameStatus = DownloadState.ONPAUSE.toString();	
							((Map)(pendingList.get(i))).put("downloadProgress", progress);
						}
					}
					raFile.close();
				} else {
					((Map)(pendingList.get(i))).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					gameStatus = DownloadState.NODOWNLOAD.toString();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				((Map)(pendingList.get(i))).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			}catch (FileNotFoundException e) {
				e.printStackTrace();
				((Map)(pendingList.get(i))).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			} catch (IOException e) {
				e.printStackTrace();
				((Map)(pendingList.get(i))).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gameStatus = DownloadState.NODOWNLOAD.toString();
			} 
    		for(int j = 0;j < packageInfo.size(); j++){
    			PackageInfo info = packageInfo.get(j);
				// Only non-system packages that have a launch intent are compared, so a game is
				// SOFTOK only if it can be started, and its launch activity class is stored for
				// that.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					packageManager = this.getPackageManager();
		    		Intent it = packageManager.getLaunchIntentForPackage(info.packageName);
		    		if(it != null){
		    			if(packageName.equals(packageInfo.get(j).packageName)){
		    				String activityName = packageManager.getLaunchIntentForPackage(packageName).getComponent().getClassName();
		    				((Map)(pendingList.get(i))).put("gamestatus", DownloadState.SOFTOK.toString());
		    				gameStatus = DownloadState.SOFTOK.toString();
		    				((Map)(pendingList.get(i))).put("activityName", activityName);
		    				try {
		    					int packageVersionCode = packageInfo.get(j).versionCode;
		    					// The catalog version is turned into an integer by removing its
		    					// dots, so "1.2.3" becomes 123, and it is compared with the
		    					// installed versionCode; a larger value marks NEEDUPDATE.
		    					int realVersionCode = Integer.valueOf(String.valueOf(((Map)(pendingList.get(i))).get("realver")).replace(".", ""));
		    					if(realVersionCode > packageVersionCode){
		    						((Map)(pendingList.get(i))).put("gamestatus", DownloadState.NEEDUPDATE.toString());
		    						gameStatus = DownloadState.NEEDUPDATE.toString();
		    					}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
		    				//=================将游戏信息加入游戏表==============
		    				String realPictureAddress = null;
		    				// The logo host depends on AppConstants.isDownloading, and spaces in
		    				// the result are encoded as %20 before it is stored.
		    				if(AppConstants.isDownloading){
		    					realPictureAddress = "http://www.games.example/" + ((Map)(pendingList.get(i))).get("waplogo");
		    				}else{
		    					realPictureAddress = "http://portal.games.example/" + ((Map)(pendingList.get(i))).get("waplogo");
		    				}
		    				String s = realPictureAddress.replace(" ","%20");
		    				//===============添加到数据库===========================
		    				int gameSize = 0;
		    				try {
		    					gameSize = Integer.valueOf(String.valueOf(((Map)(pendingList.get(i))).get("gamesize")));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							int gameid = Integer.valueOf(String.valueOf(((Map)(pendingList.get(i))).get("gameid")));
							// A row is inserted only when t_wogame has no row with this game id,
							// so calling this again does not add duplicates.
							Map result = GameDatabaseUtil.queryOneMessage(this, gameid + "", "t_wogame");
							if(result == null){
			    				ContentValues db = new ContentValues();
			    				db.put("_id", gameid);
			    				db.put("gamename", String.valueOf(((Map)(pendingList.get(i))).get("gamename")));
			    				db.put("packagename", packageName);
			    				db.put("imageurl", s);
			    				db.put("apksize", gameSize);
			    				db.put("gametype", String.valueOf(((Map)(pendingList.get(i))).get("gametypesname")));
			    				db.put("isgetintegration", "false");
			    				db.put("integration", "");
			    				GameDatabaseUtil.insert(this, db, "t_wogame");
				    		}
		    				// Once the matching package is found, the rest of the installed list
		    				// is skipped for this entry.
		    				break;
		    			}
		    		} 
		    	}
    		}
    		if(gameStatus.equals(DownloadState.NODOWNLOAD.toString())){
    			String gameid = String.valueOf(((Map)(pendingList.get(i))).get("gameid"));
    		}
    	}
	}
	
	/**
	 * Moves the freshly loaded page from pendingList into the shown list and re-enables paging;
	 * the footer is removed once no more pages remain.
	 */
	public void setAdapter() {
		// Removing the footer and notifying the adapter change views, so this method has to run on
		// the main thread.
		if(currentPage > totalPages)
			listView.removeFooterView(loadingFooter);
		shownList.addAll(pendingList);
		// Clearing pendingList after the copy leaves it empty for the next page, so no entry is
		// appended twice.
		pendingList.clear();
		adapter.notifyDataSetChanged();
		this.canLoadMore = true;
	}

}
