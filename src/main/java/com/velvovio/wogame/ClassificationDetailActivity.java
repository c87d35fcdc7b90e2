/*
 * Shows a paged list of games for one category and marks each game with a download or install
 * state. onCreate reads the list type, type id and title from the intent, wires the views and
 * starts runnable on a new thread. putGameStatus tags each row in addItems from the APK on
 * external storage and the installed packages. setAdapter then merges addItems into gameItems.
 * initAdapter must run before setAdapter, since setAdapter uses adapter. initAdapter registers
 * receiver and starts the progress Timer; onDestroy undoes both.
 */
package com.velvovio.wogame;

import android.app.Activity;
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
import com.velvovio.wogame.gamelist.GameListAdapter4;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ClassificationDetailActivity extends Activity
{

	TextView titleView;
	ListView listView;
	
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout httpFailedLayout;
	Button reconnectButton;
	
	LinearLayout footerLayout;
	LinearLayout footerLoadingLayout;
	TextView footerRetryText;
	
	/**
	 * Both come from intent extras in onCreate and are only stored here.
	 */
	String listType;
	String typeId;
	
	/**
	 * gameItems is the list the adapter shows; addItems holds the latest fetched rows until
	 * setAdapter moves them over.
	 */
	List<Map<String, Object>> gameItems;
	List<Map<String, Object>> addItems;
	
	GameListAdapter4 adapter;
	
	
	/**
	 * initAdapter adds the loading footer only when totalPages is above 1, and setAdapter removes
	 * it once currentPage passes totalPages.
	 */
	int currentPage = 1;
	int totalPages = 1;
	boolean loadAllowed = true;
	
	LocalBroadcastManager lbm;
	Timer timer;
	ProgressTask task;
	
	/**
	 * The same handler is given to the adapter and to the ProgressTask.
	 */
	Handler handler = new ClassificationDetailHandler(this);
	Runnable runnable = new ClassificationListLoader(this);
	BroadcastReceiver receiver = new DownloadReceiver(this);
	
	// Hands the download request in the bundle over to the download service
	static void startDownload(ClassificationDetailActivity activity, Bundle bundle)
	{
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra("app_download", bundle);
		intent.putExtra("download_flg", true);
		activity.startService(intent);
	}
	
	public void initAdapter() 
	{
		// The footer count check stops a second call from stacking another footer; for example,
		// totalPages 3 with no footer yet adds one, and a later call adds none.
		if (totalPages > 1 && listView.getFooterViewsCount() == 0) 
		{
			View foot = getLayoutInflater().inflate(R.layout.list_progress, null);
			footerLayout = (LinearLayout) foot.findViewById(R.id.list_loading);
			footerLoadingLayout = (LinearLayout) foot.findViewById(R.id.list_loading_linearlayout);
			footerRetryText = (TextView) foot.findViewById(R.id.list_loading_connection_again_textview);
			
			footerRetryText.setOnClickListener(new ClassificationRetryClick(this));
			listView.addFooterView(footerLayout);
		}
		
		// The adapter wraps gameItems itself, so setAdapter's addAll plus notifyDataSetChanged is
		// enough to show new rows.
		adapter = new GameListAdapter4(ClassificationDetailActivity.this, gameItems, handler);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ClassificationScrollListener(this));
		
		lbm = LocalBroadcastManager.getInstance(this);
		
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction("velvovio.download_faild");
		intentFilter.addAction("velvovio.download_stop");
		intentFilter.addAction("velvovio.download_pause");
		intentFilter.addAction("velvovio.download_success");
		intentFilter.addAction("velvovio.download_pausetostop");
		intentFilter.addAction("velvovio.apk_delete");
		
		lbm.registerReceiver(receiver, intentFilter);
		
		// System package broadcasts carry a package: data URI, so this filter only matches because
		// the "package" scheme is added.
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter2.addDataScheme("package");
		
		// receiver is registered twice, locally for download actions and with the context for
		// package events, which is why onDestroy unregisters it from both.
		registerReceiver(receiver, intentFilter2);
		
		// The first run is after 1000 ms, then one run every 2000 ms until onDestroy cancels the
		// timer.
		timer = new Timer();
		task = new ProgressTask(handler, 2);
		timer.schedule(task, 1000L, 2000L);
	}

	@SuppressWarnings("unchecked")
	public void putGameStatus() 
	{
		// The installed package list is fetched once per call and scanned again for every item.
		List<PackageInfo>  packageInfos= getPackageManager().getInstalledPackages(0);
		
		// Each item first gets NODOWNLOAD and clickbale true, so these keys exist even when every
		// later check fails.
		for(int i=0; i<addItems.size(); i++)
		{
			((Map)addItems.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
			((Map)addItems.get(i)).put("clickbale", true);
			
			String gamestatus = DownloadState.NODOWNLOAD.toString();
			String packageName = String.valueOf(((Map)addItems.get(i)).get("packagename"));
			String apkName = String.valueOf(((Map)addItems.get(i)).get("gamename")) + ".apk";
			// The expected APK sits under the external storage root in wogame/file, named after
			// gamename with ".apk" appended.
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + apkName;
			
			File file  = new File(filePath);
			
			try 
			{
				if (file.exists()) 
				{
					
					RandomAccessFile raf = new RandomAccessFile(file,"rw");
					// An empty file leaves the item at NODOWNLOAD.
					if (raf.length() > 0) 
					{
						Long currentSize  = raf.length();
						Long sum = 0L; 
						
						try 
						{
							// A gamesize that is not a number leaves sum at 0, so the size match
							// below can only succeed for an empty file, which was already skipped.
							sum = Long.parseLong(String.valueOf(((Map)addItems.get(i)).get("gamesize")));
						} 
						catch (NumberFormatException ex) 
						{
						}
						
						/**
						 * 此处LONG需要注意
						 */
						if (sum.equals(currentSize)) 
						{
							// Long.equals compares values, so a file whose byte length equals
							// gamesize counts as a finished APK.
							gamestatus = DownloadState.HAVEAPK.toString();
							((Map)addItems.get(i)).put("gamestatus", DownloadState.HAVEAPK.toString());
						} 
						else 
						{
							// The float division gives the percentage; for example, 3,000,000 of
							// 10,000,000 bytes gives 0.3 × 100 = 30.
							int percent = (int) (((float)currentSize / (float)sum) * 100);
							gamestatus = DownloadState.ONPAUSE.toString();
							((Map)addItems.get(i)).put("gamestatus", DownloadState.ONPAUSE.toString());
							((Map)addItems.get(i)).put("downloadProgress", Integer.valueOf(percent));
						}
					}
					
					raf.close();
				} 
				else 
				{
					((Map)addItems.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					gamestatus = DownloadState.NODOWNLOAD.toString();
				}
			} 
			catch (NumberFormatException ex) 
			{
				// A failed parse, open or read falls back to NODOWNLOAD, the same as a missing
				// file.
				ex.printStackTrace();
				
				((Map)addItems.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gamestatus = DownloadState.NODOWNLOAD.toString();
			} 
			catch (FileNotFoundException ex) 
			{
				ex.printStackTrace();
				
				((Map)addItems.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				
				gamestatus = DownloadState.NODOWNLOAD.toString();
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
				
				((Map)addItems.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
				gamestatus = DownloadState.NODOWNLOAD.toString();
			}
			
			// An installed match overrides any file-based status set above.
			for (int j = 0; j < packageInfos.size(); j++) 
			{
				PackageInfo sysPackage = packageInfos.get(j);
				
				// The FLAG_SYSTEM bit test skips system apps, and only packages with a launch
				// intent are compared.
				if ((sysPackage.applicationInfo.flags & sysPackage.applicationInfo.FLAG_SYSTEM) <= 0)
				{
					PackageManager pm = getPackageManager();
					Intent intent=pm.getLaunchIntentForPackage(sysPackage.packageName);
					
					if (intent != null) 
					{
						if (packageName.equals(packageInfos.get(j).packageName)) 
						{
							Intent data= getPackageManager().getLaunchIntentForPackage(packageName);
							
							ComponentName componentName = data.getComponent();
							// Despite its name, this holds the launcher activity's class name,
							// stored as activityName.
							String packagename = componentName.getClassName();
							
							((Map)addItems.get(i)).put("gamestatus", DownloadState.SOFTOK.toString());
							gamestatus = DownloadState.SOFTOK.toString();
							((Map)addItems.get(i)).put("activityName", packagename);
							
							int versionCode = packageInfos.get(j).versionCode;
							try 
							{
								// realver loses its dots before parsing; for example, "1.2.3"
								// becomes 123, and with an installed versionCode of 120 the item
								// becomes NEEDUPDATE. A non-numeric realver leaves SOFTOK.
								int realVersion = Integer.valueOf(String.valueOf(((Map)addItems.get(i)).get("realver")).replace(".", ""));
								
								if (realVersion > versionCode) 
								{
									((Map)addItems.get(i)).put("gamestatus", DownloadState.NEEDUPDATE.toString());
									gamestatus = DownloadState.NEEDUPDATE.toString();
								}
							} 
							catch (NumberFormatException ex) 
							{
								ex.printStackTrace();
							}
							
							
							String waplogo;
							
							// AppConstants.isDownloading picks which of two image bases is
							// prefixed to waplogo.
							if (AppConstants.isDownloading) 
							{
								waplogo = "http://www.alpha.example/"+((Map)addItems.get(i)).get("waplogo");
							}
							else 
							{
								waplogo = "http://www.beta.example/"+((Map)addItems.get(i)).get("waplogo");
							}
							
							// Spaces are encoded as %20 so the stored image URL stays valid.
							waplogo = waplogo.replace(" ", "%20");
							int sum = 0;
							
							try 
							{
								// A non-numeric gamesize is stored as apksize 0.
								sum = Integer.valueOf(String.valueOf(((Map)addItems.get(i)).get("gamesize")));
							} 
							catch (NumberFormatException ex) 
							{
								ex.printStackTrace();
							}
							
							// gameid must be numeric; unlike the other parses, this one has no
							// catch, so a NumberFormatException leaves putGameStatus.
							int _id = Integer.valueOf(String.valueOf(((Map)addItems.get(i)).get("gameid")));
							
							// A row is inserted only when none exists for this id, so repeated
							// passes do not duplicate installed games.
							if(GameDatabaseUtil.queryOneMessage(ClassificationDetailActivity.this, _id + "", "t_wogame") == null)
							{
								ContentValues values = new ContentValues();
								values.put("_id", _id);
								values.put("gamename", ((Map<?, ?>)addItems.get(i)).get("gamename") + "");
								values.put("packagename", packageName);
								values.put("imageurl", waplogo);
								values.put("apksize", sum);
								values.put("gametype", ((Map<?, ?>)addItems.get(i)).get("gametypesname") + "");
								values.put("isgetintegration", "false");
								values.put("integration", "");
								
								GameDatabaseUtil.insert(ClassificationDetailActivity.this, values, "t_wogame");
							}
							
							// The scan stops at the first installed package matching this item.
							break;
						}
					}
				}
			}
			
			if (gamestatus.equals(DownloadState.NODOWNLOAD.toString())) 
			{
				gamestatus = String.valueOf(((Map)addItems.get(i)).get("gameid"));
			}
		}
	}
	
	protected void onCreate(Bundle bundle)
	{
		// Window features must be requested before setContentView, or the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		
		setContentView(R.layout.classification_detail);
		
		listType = getIntent().getStringExtra("listType");
		typeId = getIntent().getStringExtra("typeId");
		
		String titleName = getIntent().getStringExtra("title");
		
		ImageView backImageView = (ImageView) findViewById(R.id.classification_detail_back_imageview);
		
		titleView = (TextView)findViewById(R.id.classification_detail_title_textview);
		listView = (ListView)findViewById(R.id.classification_detail_listview);
		
		progressLayout = (RelativeLayout)findViewById(R.id.classification_detail_progress_linearlayout);
		progressBar = (ProgressBar)findViewById(R.id.classification_detail_progress);
		httpFailedLayout = (LinearLayout)findViewById(R.id.classification_detail_httpfaild_linearlayout);
		reconnectButton = (Button)findViewById(R.id.classification_detail_connection_again_button);
		
		titleView.setText(titleName);
		
		backImageView.setOnClickListener(new DetailCloseClickListener(this));
		reconnectButton.setOnClickListener(new ClassificationReloadClickListener(this));
		
		// runnable runs on a new thread, so onCreate returns without waiting for it.
		new Thread(runnable).start();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The null checks cover an activity destroyed before initAdapter ran.
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		
		if(task != null)
		{
			task.cancel();
			task = null;
		}
		
		// Before initAdapter runs, lbm is null, so the calls can throw. If the first call fails,
		// the second is skipped.
		try 
		{
			lbm.unregisterReceiver(receiver);
			unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void onPause()
	{
		// StatService calls are paired with onResume so the statistics library sees each visible
		// span.
		StatService.onPause(this);
		super.onPause();
	}
	
	protected void onResume()
	{
		StatService.onResume(this);
		super.onResume();
	}
	
	public void setAdapter()
	{
		// Once every page is in, the footer is dropped; for example, currentPage 3 with totalPages
		// 2 removes it.
		if(currentPage > totalPages)
		{
			listView.removeFooterView(footerLayout);
		}
		
		// Clearing after the merge empties addItems for the next page, so rows are never added
		// twice.
		gameItems.addAll(addItems);
		addItems.clear();
		
		adapter.notifyDataSetChanged();
		// Loading is allowed again only after the new rows are on screen.
		loadAllowed = true;
	}
}
