/*
 * Shows search results for the keyword passed in the "searchStr" extra and starts a background
 * thread on initRunnable from onCreate. initAdapter binds a GameListAdapter4 directly over
 * gameList, adds a paging footer when there is more than one page, registers downloadReceiver for
 * local download broadcasts and for package install and removal, and starts a timer that runs a
 * ProgressTask every two seconds. Each new page arrives in pendingGames: putGameStatus tags every
 * entry with a "gamestatus" from partial apk files and installed apps, and setAdapter then moves
 * the entries into gameList and refreshes the list. setAdapter needs initAdapter to have run
 * first, because it uses adapter and loadingLayout. onDestroy cancels the timer and unregisters
 * the receiver.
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.velvovio.wogame.gamelist.GameListAdapter4;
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

public class SearchDetailActivity extends Activity {
	/**
	 * Paging counters: initAdapter adds the footer only when totalPages is above 1, and setAdapter
	 * removes it once currentPage passes totalPages.
	 */
	int currentPage = 1;
	int totalPages = 1;
	TextView titleTextView;
	String searchKeyword;
	ListView listView;
	LinearLayout loadingLayout;
	
	LinearLayout httpFailLayout;
	Button retryButton;
	ProgressBar progressBar;
	RelativeLayout progressLayout;
	/**
	 * Backing list handed to the adapter itself, so appending to it and calling
	 * notifyDataSetChanged updates the visible list in place.
	 */
	List<Map<String, Object>> gameList;
	/**
	 * Holds entries that putGameStatus annotates and setAdapter appends to gameList before
	 * clearing.
	 */
	List<Map<String, Object>> pendingGames;
	
	LinearLayout loadingLinearLayout; 
	TextView loadAgainTextView;
	ProgressBar popularProgressBar;
	LinearLayout popularHttpFailLayout;
	Button popularRetryButton;
	ScaleAnimation scaleAnimation;
	RelativeLayout popularLayout;
	LinearLayout noSearchLayout;
	TextView popularTextView1;
	TextView popularTextView2;
	TextView popularTextView3;
	TextView popularTextView4;
	TextView popularTextView5;
	TextView popularTextView6;
	TextView popularTextView7;
	TextView popularTextView8;
	TextView popularTextView9;
	TextView popularTextView10;
	List<Map<String, Object>> popularGames;
	
	Timer timer;
	ProgressTask refreshTask;
	GameListAdapter4 adapter;
	/**
	 * Starts true and is set back to true each time setAdapter finishes merging a page.
	 */
	boolean ready = true;
	LocalBroadcastManager localBroadcastManager;
	
	//处理器
	final Handler handler = new SearchDetailMessageHandler(this);
	//搜索结果加载
	final Runnable initRunnable = new SearchGameListLoader(this);
	//热门搜索
	final Runnable moreRunnable = new HotSearchLoader(this);
	// 注册下载消息监听器
	final BroadcastReceiver downloadReceiver = new DownloadEventReceiver(this);

	/**
	 * 启动下载服务
	 */
	static void startDownloadService(SearchDetailActivity activity, Bundle bundle) {
		// The caller's bundle goes under "app_download", and "download_flg" is set to true.
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("app_download", bundle);
		intent.putExtra("download_flg", true);
		activity.startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_detail);
		searchKeyword = this.getIntent().getStringExtra("searchStr");
		ImageView backImageView = (ImageView) findViewById(R.id.search_detail_back_imageview);
		titleTextView = (TextView) findViewById(R.id.search_detail_title_textview);
		listView = (ListView) findViewById(R.id.search_detail_listview);
		progressLayout = (RelativeLayout) findViewById(R.id.search_detail_progress_linearlayout);
		progressBar = (ProgressBar) findViewById(R.id.search_detail_progress);
		httpFailLayout = (LinearLayout) findViewById(R.id.search_detail_httpfaild_linearlayout);
		retryButton = (Button) findViewById(R.id.search_detail_connection_again_button);
		noSearchLayout = (LinearLayout) findViewById(R.id.search_detail_no_search_linearlayout);
		popularLayout = (RelativeLayout) findViewById(R.id.search_detail_popular_relativelayout);
		popularTextView1 = (TextView) findViewById(R.id.search_detail_popular_textview1);
		popularTextView2 = (TextView) findViewById(R.id.search_detail_popular_textview2);
		popularTextView3 = (TextView) findViewById(R.id.search_detail_popular_textview3);
		popularTextView4= (TextView) findViewById(R.id.search_detail_popular_textview4);
		popularTextView5 = (TextView) findViewById(R.id.search_detail_popular_textview5);
		popularTextView6 = (TextView) findViewById(R.id.search_detail_popular_textview6);
		popularTextView7 = (TextView) findViewById(R.id.search_detail_popular_textview7);
		popularTextView8 = (TextView) findViewById(R.id.search_detail_popular_textview8);
		popularTextView9 = (TextView) findViewById(R.id.search_detail_popular_textview9);
		popularTextView10 = (TextView) findViewById(R.id.search_detail_popular_textview10);
		popularProgressBar = (ProgressBar) findViewById(R.id.search_detail_popular_progress);
		popularHttpFailLayout = (LinearLayout) findViewById(R.id.search_detail_popular_httpfaild_linearlayout);
		popularRetryButton = (Button) findViewById(R.id.search_detail_popular_connection_again_button);
		titleTextView.setText(searchKeyword);
		//返回 事件
		View.OnClickListener btnListener1 = new SearchCloseClick(this);
		//重新加载 事件
		View.OnClickListener btnListener2 = new SearchFirstPageRetryClick(this);
		//热门搜索重新加载 事件
		View.OnClickListener btnListener3 = new SearchNextPageRetryClick(this);
		//监听器绑定事件[返回]
		backImageView.setOnClickListener(btnListener1); 
		retryButton.setOnClickListener(btnListener2);
		popularRetryButton.setOnClickListener(btnListener3);
		//游戏列表
		gameList = new ArrayList();
		new Thread(initRunnable).start();//启动线程
	}
	/**
	 * 页面销毁事件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer and the refresh task are only created in initAdapter, so they are null if that
		// never ran.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		// Both receiver registrations are made in initAdapter. If it never ran, the first call
		// fails on a null manager, and the catch absorbs that and skips the second call.
		try {
			this.localBroadcastManager.unregisterReceiver(downloadReceiver);
			this.unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 页面暂停事件
	 */
	@Override
	protected void onPause() {
	    // Statistics pause and resume calls are paired with the activity lifecycle.
	    StatService.onPause(this);
		super.onPause();
	}
	/**
	 * 视图恢复事件
	 */
	@Override
	protected void onResume() {
	    StatService.onResume(this);
		super.onResume();
	}
	/**
	 * 显示热门搜索内容
	 */
	protected final void showPopularGames(){
		//文本显示动画
		if(scaleAnimation == null){
			// Built once and reused: it scales from 0 to full size around the view's centre over
			// 500 ms, and setFillAfter keeps the final full-size state.
			scaleAnimation =  new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);   
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setDuration(500);
			}
		//把动画添加给布局 
		popularLayout.startAnimation(scaleAnimation); 
		
		// popularGames must hold at least ten entries, or get throws IndexOutOfBoundsException.
		// String.valueOf shows a missing "gamename" as the text "null".
		this.popularTextView1.setText(String.valueOf(((Map) popularGames.get(0)).get("gamename")));
		// Each of the ten views gets its own click class, numbered by list index.
		this.popularTextView1.setOnClickListener(new HotSearchClick0(this));//点击事件
		this.popularTextView2.setText(String.valueOf(((Map) popularGames.get(1)).get("gamename")));
		this.popularTextView2.setOnClickListener(new HotSearchClick1(this));//点击事件
		this.popularTextView3.setText(String.valueOf(((Map) popularGames.get(2)).get("gamename")));
		this.popularTextView3.setOnClickListener(new HotSearchClick2(this));//点击事件
		this.popularTextView4.setText(String.valueOf(((Map) popularGames.get(3)).get("gamename")));
		this.popularTextView4.setOnClickListener(new HotSearchClick3(this));//点击事件
		this.popularTextView5.setText(String.valueOf(((Map) popularGames.get(4)).get("gamename")));
		this.popularTextView5.setOnClickListener(new HotSearchClick4(this));//点击事件
		this.popularTextView6.setText(String.valueOf(((Map) popularGames.get(5)).get("gamename")));
		this.popularTextView6.setOnClickListener(new HotSearchClick5(this));//点击事件
		this.popularTextView7.setText(String.valueOf(((Map) popularGames.get(6)).get("gamename")));
		this.popularTextView7.setOnClickListener(new HotSearchClick6(this));//点击事件
		this.popularTextView8.setText(String.valueOf(((Map) popularGames.get(7)).get("gamename")));
		this.popularTextView8.setOnClickListener(new HotSearchClick7(this));//点击事件
		this.popularTextView9.setText(String.valueOf(((Map) popularGames.get(8)).get("gamename")));
		this.popularTextView9.setOnClickListener(new HotSearchClick8(this));//点击事件
		this.popularTextView10.setText(String.valueOf(((Map) popularGames.get(9)).get("gamename")));
		this.popularTextView10.setOnClickListener(new HotSearchClick9(this));//点击事件
	}
	/**
	 * 初始化列表适配器、下载广播监听与进度刷新
	 */
	public void initAdapter() {
		// The footer is added only if none exists yet, so calling this again does not stack
		// footers. The view added is loadingLayout, not the whole inflated layout.
		if (totalPages > 1&&this.listView.getFooterViewsCount() == 0) {
			View progressView = getLayoutInflater()
					.inflate(R.layout.list_progress, null);
			loadingLayout = (LinearLayout) progressView.findViewById(R.id.list_loading);
			loadingLinearLayout = (LinearLayout) progressView.findViewById(R.id.list_loading_linearlayout);
			loadAgainTextView = (TextView)progressView.findViewById(R.id.list_loading_connection_again_textview);
			//绑定事件
			View.OnClickListener btnListener = new SearchRetryClick(this);
			loadAgainTextView.setOnClickListener(btnListener);
			this.listView.addFooterView(loadingLayout);
		}
		adapter = new GameListAdapter4(this, gameList, handler);
		this.listView.setAdapter(adapter);
		this.listView.setOnScrollListener(new SearchLoadMoreScrollListener(this));
		
		// These six download actions are received only through the app-local broadcast manager.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("velvovio.download_faild");
		filter.addAction("velvovio.download_stop");
		filter.addAction("velvovio.download_pause");
		filter.addAction("velvovio.download_success");
		filter.addAction("velvovio.download_pausetostop");
		filter.addAction("velvovio.apk_delete");
		localBroadcastManager.registerReceiver(downloadReceiver,
				filter);
		// Package add and remove broadcasts carry a "package:" data URI, so the filter needs the
		// "package" scheme to match them.
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter1.addDataScheme("package");
		this.registerReceiver(downloadReceiver, filter1);
		// First run after 1000 ms, then every 2000 ms, on the timer's own thread. The task is
		// given the handler to report through.
		timer = new Timer(); // 自动刷新下载进度
		refreshTask = new ProgressTask(handler, 2);
		timer.schedule(refreshTask, 1000, 2000);
	}
	/**
	 * 
	 * 设置数据
	 */
	public void setAdapter() {
		// For example, with totalPages 3 the footer goes once currentPage reaches 4.
		if (currentPage > totalPages) {
			this.listView.removeFooterView(loadingLayout);
		}
		// Append, clear, then notify: clearing pendingGames first would lose the page, and
		// notifying first would miss it.
		this.gameList.addAll(this.pendingGames);
		this.pendingGames.clear();
		adapter.notifyDataSetChanged();//同步数据
		ready = true;
	}
	
	//获取游戏状态
	public void putGameStatus(){
		// Holds the status decided for the current game. It is reset to NODOWNLOAD for each entry,
		// and the installed-app check can still override it.
		DownloadState state = DownloadState.NODOWNLOAD;
		String packageName="";
		String versionName="";
		//查询该设备上已安装的应用
		List<PackageInfo> appList = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pendingGames.size(); i++) 
		{			
				((Map) this.pendingGames.get(i)).put("gamestatus",DownloadState.NODOWNLOAD.toString()); 	
				((Map) this.pendingGames.get(i)).put("clickbale", true);
				state = DownloadState.NODOWNLOAD;					
				// Read through String.valueOf, so a missing key becomes the text "null".
				packageName= String.valueOf(((Map) this.pendingGames.get(i)).get("packagename"));	
				
				// The apk file is looked up by the game's "gamename" value, not by a version.
				versionName=String.valueOf(((Map) this.pendingGames.get(i)).get("gamename"));
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "wogame/file/"
						+ File.separator
						+ versionName
						+ ".apk"); //文件是否存在	
				
				try {
					if(file.exists()){	
		
						RandomAccessFile raf = new RandomAccessFile(file, "rw");						
							// An empty file leaves the NODOWNLOAD status already written for this
							// entry.
							if (raf.length() > 0) {
								Long haveFileSize = raf.length();
								Long needFileSize = 0L;
								// If "gamesize" does not parse, needFileSize stays 0.
								try {
									 needFileSize = Long.parseLong(String.valueOf(((Map) this.pendingGames.get(i)).get("gamesize")));//游戏大小
									 
								} catch (NumberFormatException e) {
								}
								 // Equal sizes mean the apk is complete (HAVEAPK). Long.equals
								 // compares the values.
								 if(needFileSize.equals(haveFileSize)){//已下载好
								
									((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.HAVEAPK.toString());	
									state=DownloadState.HAVEAPK;
								 }								 							
								 else{
									 //未下载完毕
									 int progress=(int)(((float)haveFileSize /needFileSize.longValue()) * 100);									 
									 ((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.ONPAUSE.toString());									
									 state=DownloadState.ONPAUSE;									
									 ((Map) this.pendingGames.get(i)).put("downloadProgress", progress);									 
								}							 										
							}
							raf.close();						
							
					}else{
						//不存在 就是未下载
						((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());		
						state=DownloadState.NODOWNLOAD;					
					}					
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
					((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					state=DownloadState.NODOWNLOAD;
				}catch (FileNotFoundException e) {
					e.printStackTrace();
					((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					state=DownloadState.NODOWNLOAD;
				}catch (IOException e) {
					e.printStackTrace();
					((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					state=DownloadState.NODOWNLOAD;
				}
				// A matching installed app overrides whatever status the file check set.
				for (int j = 0; j < appList.size(); j++) {
					PackageInfo pi = (PackageInfo) appList.get(j);					
                    // 只处理非系统应用
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){                    	
                		PackageManager pm = getPackageManager();   
                		Intent intent= pm.getLaunchIntentForPackage(pi.packageName);
                		if(intent!=null){
                		if(packageName.equals(appList.get(j).packageName)){
                         	Intent mintent= pm.getLaunchIntentForPackage(packageName);
                         	// The launcher activity class is stored under "activityName".
                         	String className = mintent.getComponent().getClassName();                    			
                			((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.SOFTOK.toString());
                			state=DownloadState.SOFTOK;
                			((Map) this.pendingGames.get(i)).put("activityName", className);
            				try {
            					int cur = pi.versionCode;
            					// Dots are stripped from "realver" and the rest is compared as an
            					// integer with the installed versionCode. For example, "1.2.3"
            					// gives 123, so with versionCode 120 the status becomes
            					// NEEDUPDATE. An unparseable value leaves SOFTOK.
            					Integer netVersionCode =Integer.valueOf(String.valueOf(((Map) this.pendingGames.get(i)).get("realver")).replace(".", ""));
            			
            					if(netVersionCode>cur)
								{
            						((Map) this.pendingGames.get(i)).put("gamestatus", DownloadState.NEEDUPDATE.toString());								
            						state=DownloadState.NEEDUPDATE;
								}
            				}catch(NumberFormatException e){
            					e.printStackTrace();
            				}		
                            // The icon URL prefix is picked by AppConstants.isDownloading, and
                            // spaces are encoded as %20.
                            String imgae = AppConstants.isDownloading?"http://www.gamewo.cn/" + ((Map) this.pendingGames.get(i)).get("waplogo"):"http://game.wo.com.cn/" + ((Map) this.pendingGames.get(i)).get("waplogo");
                            imgae = imgae.replace(" ", "%20");
                            // Stays 0 when "gamesize" is not an int.
                            int apksize = 0; 
                            try {
                         	   apksize = Integer.valueOf(String.valueOf(((Map) this.pendingGames.get(i)).get("gamesize")));
             				} catch (NumberFormatException e) {
             					e.printStackTrace();				
             				}			
                            // "gameid" is parsed without a catch, so it must be numeric.
                            int id = Integer.valueOf(String.valueOf(((Map) this.pendingGames.get(i)).get("gameid")));//游戏ID
                            Map map = GameDatabaseUtil.queryOneMessage(SearchDetailActivity.this, id+"", "t_wogame");
                             // A row is inserted only when none exists for this id, so the same
                             // game found again adds no duplicate.
                             if(map == null)
             		    	{
             		    		ContentValues values = new ContentValues();
             		    		values.put("_id", id);
             		    		values.put("gamename", String.valueOf(((Map) this.pendingGames.get(i)).get("gamename")));		    		
             		    		values.put("packagename", packageName);	   
             		    		values.put("imageurl", imgae);
             		    		values.put("apksize", apksize);
             		    		values.put("gametype", String.valueOf(((Map) this.pendingGames.get(i)).get("gametypesname")));		    		
             		    		values.put("isgetintegration", "false");
             		    		values.put("integration", "");
             		    		GameDatabaseUtil.insert(SearchDetailActivity.this, values, "t_wogame");
             		    	}
                			// Stops scanning packages after the first match for this game.
                			break;
                		}
                		}
                    }
                }
			  if(state.equals(DownloadState.NODOWNLOAD)){    //查询得到是未下载
				 String apkFile = String.valueOf(((Map) this.pendingGames.get(i)).get("gameid"));
			  }			  
		}			
	}
}
