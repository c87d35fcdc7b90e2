/*
 * Shows a paged game list with a banner strip and keeps each row's download state current.
 * initData starts two worker threads, GameListLoadTask and BannerLoadTask, which fill pendingGames
 * and pendingBanners and post codes to ListMessageHandler. That handler, running on the thread
 * that built this view, copies the pending lists into games and banners. On the first successful
 * page it calls initAdapter, which attaches the adapter, load-more footer, scroll listener, a
 * periodic refresh timer and the download and package receivers; clearDownloadReceiver undoes the
 * timer and receivers.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.gamelist.GameListAdapter2;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 新游列表
 *
 */
public final class GameListView2 extends LinearLayout
{
	ListView listView;//列表
	int currentPage = 1;//当前分页页码，首页加载后变为2，然后递增
	int pageCount = 1;//总页数
	List games;//主列表列表数据，界面初始化时加载
	List pendingGames;//在初始化Adapter前，用于存放列表数据，在获取网络数据并组装完毕后再给games，以便使Adapter中的列表与刷新前相同，无论发生任何问题，games都是正确的
	Activity activity;//Activity使用构造函数传进来

	List banners;//主界面的Banner列表数据，界面初始化时加载
	List pendingBanners;//在给banners赋值前，如果发生错误，有这个pendingBanners不会影响现在的界面显示，当成功时再给banners，并刷新Banner，目的同pendingGames
	GameListAdapter2 adapter;//游戏列表的适配器

	/**
	 * ListMessageHandler uses Handler's no-argument constructor, so it binds to the looper of the
	 * thread that constructs this view, and messages from the worker threads run there.
	 */
	Handler handler = new ListMessageHandler(this);//消息处理
	/**
	 * One Runnable of each kind is shared, and every load starts a new Thread over the same
	 * instance.
	 */
	Runnable bannerTask = new BannerLoadTask(this);//拉Banner的线程
	Runnable gameTask = new GameListLoadTask(this);//拉列表数据的线程

	BroadcastReceiver downloadReceiver = new DownloadStateReceiver(this);//下载广播事件
	Timer timer;//定时器
	ProgressTask progressTask = null;//任务

	LocalBroadcastManager broadcastManager;//广播管理器

	/**
	 * Set back to true by the handler's case 0 and by setAdapter once a page has been merged.
	 */
	boolean loadable = true;
	boolean dataLoaded = false;//是否已经初始化过了数据

	RelativeLayout progressLayout;//进度条所在流布局
	ProgressBar progressBar;//类似于YouTube初始化时显示的圈圈
	LinearLayout errorLayout;//初始化失败，这个布局可用，提供一个重新加载按钮
	Button retryButton;//重新加载按钮
	LinearLayout loadingView;//加载更多布局
	LinearLayout loadingContainer;
	TextView loadingText;
	/**
	 * 构造函数
	 * @param activity 顶级活动
	 */
	public GameListView2(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list, this);//组装布局

		progressLayout = (RelativeLayout)findViewById(R.id.list_progress_linearlayout);
		progressBar = (ProgressBar)findViewById(R.id.list_progress);
		errorLayout = (LinearLayout)findViewById(R.id.list_httpfaild_linearlayout);
		retryButton = (Button)findViewById(R.id.list_connection_again_button);
		listView = (ListView)findViewById(R.id.listview);

		retryButton.setOnClickListener(new StartLoadClickListener(this));
	}

	/**
	 * 清除列表广播事件
	 */
	public final void clearDownloadReceiver()
	{
		// Both the timer and the task are nulled after cancelling, so a second call skips them.
		if (timer!=null)
		{
			timer.cancel();
			timer=null;
		}
		if (progressTask!=null)
		{
			progressTask.cancel();
			progressTask=null;
		}
		// broadcastManager is only assigned in initAdapter, so calling this earlier throws a
		// NullPointerException that the catch absorbs.
		try {
			broadcastManager.unregisterReceiver(downloadReceiver);
			activity.unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 初始化适配器，在拉数据完毕，显示列表的时候，调用这个来初始化适配器
	 */
	public final void initAdapter()
	{
		// The footer is added only when there is more than one page and no footer is attached yet,
		// so a second call does not stack footers. With pageCount 1 there is no footer and
		// loadingView stays null.
		if (pageCount > 1 && listView.getFooterViewsCount() == 0)
		{
			//初始化加载更多界面
			LayoutInflater inflater = activity.getLayoutInflater();
			View footerView = inflater.inflate(R.layout.list_progress,null);
			loadingView = (LinearLayout) footerView.findViewById(R.id.list_loading);
			loadingContainer = (LinearLayout) footerView.findViewById(R.id.list_loading_linearlayout);
			loadingText = (TextView) footerView.findViewById(R.id.list_loading_connection_again_textview);
			loadingText.setOnClickListener(new RetryLoadClickListener(this));
			listView.addFooterView(loadingView);
		}
		//初始化游戏列表适配器
		adapter = new GameListAdapter2(activity, games,banners, handler);
		listView.setAdapter(adapter);

		//滚动事件，用于实现加载更多
		listView.setOnScrollListener(new LoadMoreScrollListener2(this));

		//定时器，用来定时刷新进度
		timer=new Timer();
		progressTask=new ProgressTask(handler,2);
		// The first run comes after 1000 ms and then every 2000 ms. ProgressTask gets the handler
		// and code 2, which the handler treats as the refresh of rows with downloads in progress.
		timer.schedule(progressTask, 1000, 2000);

		/** 注册广播接收器，用于接收下载状态改变的通知*/
		broadcastManager = LocalBroadcastManager.getInstance(activity);

		// These custom download actions arrive as local broadcasts, so they are registered with
		// LocalBroadcastManager.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("velvovio.download_faild");
		intentFilter.addAction("velvovio.download_stop");
		intentFilter.addAction("velvovio.download_pause");
		intentFilter.addAction("velvovio.download_success");
		intentFilter.addAction("velvovio.download_pausetostop");
		intentFilter.addAction("velvovio.apk_delete");
		broadcastManager.registerReceiver(downloadReceiver,intentFilter);

		//接收安装和卸载apk消息
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: data URI, so without this scheme
		// the filter would not match them. They are system broadcasts, so they need the activity's
		// registration.
		filter.addDataScheme("package");
		activity.registerReceiver(downloadReceiver, filter);
	}
	/**
	 * 初始化数据，一般是在界面显示时开始
	 */
	public final void initData()
	{
		// Only the first call starts loading; later calls do nothing.
		if (!dataLoaded)
		{
			dataLoaded = true;
			// games must exist before the list thread's result reaches the handler, whose case 0
			// clears and fills it.
			games = new ArrayList();
			//开启游戏列表数据加载线程
			Thread getPackageTask = new Thread(gameTask);
			getPackageTask.start();


			// Created before the banner thread starts, since BannerLoadTask clears and refills
			// this list.
			pendingBanners=new ArrayList();

			// banners starts with one loading-status entry so the banner area has something to
			// show until case 8 replaces it.
			banners=new ArrayList();
			Map map=new HashMap();
			map.put("httpStatus","viewpager_static_httping");
			banners.add(map);
			//开启Banner拉取线程
			Thread getBannerTask = new Thread(bannerTask);
			getBannerTask.start();
		}
	}
	/**
	 * 给列表状态赋值
	 */
	public final void putGameStatus()
	{
		// Installed packages are fetched once and scanned for every game.
		List<PackageInfo> package_lst_appProcesses = activity.getPackageManager().getInstalledPackages(0); //获取安装软件数据
		for(int i=0;i<pendingGames.size();i++){
			// status mirrors the gamestatus written to the map and starts at NODOWNLOAD.
			String status = DownloadState.NODOWNLOAD.toString();
			((Map)pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
			//新游列表与混排列表：同一游戏可被下载的标志
			((Map)pendingGames.get(i)).put("clickbale",true);

			String packageName = String.valueOf(((Map)pendingGames.get(i)).get("packagename"));

			String game_name_str = String.valueOf(((Map)pendingGames.get(i)).get("gamename")) + ".apk";

			// The apk for a game is looked up by its gamename under wogame/file on external
			// storage; ListMessageHandler builds the same path.
			File game_file_path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"wogame/file/" + File.separator + game_name_str);
			try {
				if(game_file_path.exists())
				{
					RandomAccessFile raf = new RandomAccessFile(game_file_path,"rw");
					// An empty file leaves the game at NODOWNLOAD.
					if (raf.length()>0)
					{
						Long raf_length = raf.length();
						Long file_length = 0l;
						try{
							// A missing or non-numeric gamesize leaves file_length at 0.
							file_length = Long.parseLong(String.valueOf(((Map)(pendingGames.get(i))).get("gamesize")));
						}catch(NumberFormatException n){
						}

						// A file as long as the listed gamesize counts as a finished download; any
						// other length counts as a paused one.
						if (file_length.equals(raf_length))
						{
							status = DownloadState.HAVEAPK.toString();
							((Map)pendingGames.get(i)).put("gamestatus", DownloadState.HAVEAPK.toString());
						}
						else
						{
							// The percentage comes from bytes on disk and is truncated: 2,500,000
							// of 10,000,000 bytes gives 25. With file_length 0 the float division
							// yields Infinity and the cast gives Integer.MAX_VALUE.
							int startPos = (int)((float)raf_length / (float)file_length*100);
							((Map)pendingGames.get(i)).put("gamestatus", DownloadState.ONPAUSE.toString());
							status = DownloadState.ONPAUSE.toString();
							((Map)pendingGames.get(i)).put("downloadProgress", startPos);//显示下载百分比
						}
					}
					raf.close();
				}
				else
				{
					((Map)pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					status = DownloadState.NODOWNLOAD.toString();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				((Map)pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				status = DownloadState.NODOWNLOAD.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				((Map)pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				status = DownloadState.NODOWNLOAD.toString();
			} catch (IOException e) {
				e.printStackTrace();
				((Map)pendingGames.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				status = DownloadState.NODOWNLOAD.toString();
			}

			// An installed package overrides the file-based status found above.
			for (int j = 0; j <package_lst_appProcesses.size(); j++) {
				PackageInfo pinfo=(PackageInfo) package_lst_appProcesses.get(j);
				// FLAG_SYSTEM is 1, so this tests only the system bit and skips system apps.
				if(( ApplicationInfo.FLAG_SYSTEM & pinfo.applicationInfo.flags ) != 1)
				{
					PackageManager packageManager =activity.getPackageManager();
					Intent intent=packageManager.getLaunchIntentForPackage(pinfo.packageName);//获取apk的Intent
					// Packages without a launch intent are not matched.
					if(intent!=null){
						if (packageName.equals(package_lst_appProcesses.get(j).packageName))
						{
							ComponentName component=packageManager.getLaunchIntentForPackage(packageName).getComponent();
							String activityName=component.getClassName();//获取启动Activity的类名

							((Map)pendingGames.get(i)).put("gamestatus", DownloadState.SOFTOK.toString());
							status = DownloadState.SOFTOK.toString();
							((Map)pendingGames.get(i)).put("activityName", activityName);

							//比较游戏的版本信息，如果当前游戏需要更新，则状态更新为需要更新
							try{
								int versionCode = package_lst_appProcesses.get(j).versionCode;
								// realver with its dots removed is read as an integer (for
								// example, 1.2.3 becomes 123) and compared with the installed
								// versionCode. If it fails to parse, the status stays SOFTOK.
								int version_code = Integer.valueOf(String.valueOf(((Map)pendingGames.get(i)).get("realver")).replace(".", ""));
								if(version_code > versionCode){
									((Map)pendingGames.get(i)).put("gamestatus", DownloadState.NEEDUPDATE.toString());
									status = DownloadState.NEEDUPDATE.toString();
								}
							}catch(NumberFormatException n){
								n.printStackTrace();
							}
							String img_str = "";

							// The logo host depends on AppConstants.isDownloading, and spaces in
							// waplogo are then encoded as %20.
							if(AppConstants.isDownloading){
								img_str = "http://mirror.example/"+String.valueOf(((Map)pendingGames.get(i)).get("waplogo"));
							}else{
								img_str = "http://main.example/"+String.valueOf(((Map)pendingGames.get(i)).get("waplogo"));
							}

							img_str = img_str.replace(" ", "%20");
							int gameSize = 0;
							try{
								gameSize = Integer.valueOf(String.valueOf(((Map)pendingGames.get(i)).get("gamesize")));
							}catch(NumberFormatException n){
								n.printStackTrace();
							}
							int game_id_str= Integer.valueOf(String.valueOf(((Map)pendingGames.get(i)).get("gameid"))) ;
							// A t_wogame row is written only when none exists for this gameid, so
							// reloading the list does not insert it twice.
							Object isPassTask = GameDatabaseUtil.queryOneMessage(activity, new StringBuilder(String.valueOf(game_id_str)).toString(), "t_wogame");
							if(isPassTask==null){
								ContentValues values = new ContentValues();
								values.put("_id", game_id_str);
								values.put("gamename", String.valueOf(((Map)pendingGames.get(i)).get("gamename")));
								values.put("packagename", packageName);
								values.put("imageurl",img_str);

								values.put("apksize",gameSize);
								values.put("gametype",String.valueOf(((Map)pendingGames.get(i)).get("gametypesname")));
								values.put("isgetintegration", "false");
								values.put("integration", "");
								GameDatabaseUtil.insert(activity, values, "t_wogame");
							}
							// Stops at the first installed package that matches.
							break;
						}
					}
				}
			}
			if(status.equals(DownloadState.NODOWNLOAD.toString())){

				String gameid_str= String.valueOf(((Map)pendingGames.get(i)).get("gameid"));
			}
		}
	}
	/**
	 * 刷新列表适配器
	 * 一般在同步列表数据等操作之后，要刷新列表适配器时调用
	 */
	public final void refreshList()
	{
		// adapter is null until initAdapter has run, so this does nothing before the first page is
		// shown.
		if (adapter!=null)
			adapter.notifyDataSetChanged();
	}
	/**
	 * 将新加载的数据放到主列表末尾，并刷新列表
	 * 调用这个函数，在已经确定有列表数据时使用
	 */
	public final void setAdapter()
	{
		// currentPage has already been advanced past the merged page: with pageCount 3 it is 4
		// after page 3 loads, and the footer is removed. Otherwise the footer stays visible for
		// the next load.
		if(currentPage > pageCount){
			listView.removeFooterView(loadingView);
		}else{
			loadingView.setVisibility(View.VISIBLE);
		}
		// The new page is appended to games, which the adapter displays, and pendingGames is
		// emptied for the next fetch.
		games.addAll(pendingGames);
		pendingGames.clear();
		adapter.notifyDataSetChanged();
		loadable = true;
	}

}
