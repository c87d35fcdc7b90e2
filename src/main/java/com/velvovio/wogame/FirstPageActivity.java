/*
 * The app's main screen. It hosts a sliding menu with a center pane (CenterFragment) and a right
 * pane (RightFragment), and on first launch shows a tap-to-dismiss guide overlay. onCreate resets
 * the shared AppConstants flags, binds DownloadService through one static connection and listens
 * for local login, logout, sex-change and download-start broadcasts. If the user is logged in,
 * onCreate also starts IntegrationFetcher on a worker thread. onDestroy reverses the bind and the
 * broadcast registration and sets flagS. Pressing back twice exits, and a successful authorization
 * result is serialized to a private file.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.center.CenterFragment;
import com.velvovio.wogame.center.RightFragment;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.service.DownloadTaskRegistry;
import com.velvovio.wogame.sindingmenu.OnMenuScrollCloseListener;
import com.velvovio.wogame.sindingmenu.OnMenuScrollOpenListener;
import com.velvovio.wogame.sindingmenu.SlidingMenu;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.util.ImageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 首页
 */
public class FirstPageActivity extends FragmentActivity {
	/**
	 * Created once in the static initializer, so every instance of this activity binds and unbinds
	 * with the same connection object.
	 */
	public static ServiceConnection serviceConnection = null;
	public static DownloadTaskRegistry downloadBinder = null;
	static {
		serviceConnection = new GameServiceConnection();
	}
	CenterFragment centerFragment;

	/** 首次启动引导遮罩 **/
	RelativeLayout navigationLayout;
	ImageView navigationImage1;
	ImageView navigationImage2;
	ImageView navigationImage3;

	RightFragment integrationFragment;
	String versionName =""; //应用版本名
	/**
	 * Set to true right after bindService in onCreate; unBindDownloadService leaves it unchanged.
	 */
	public boolean serviceBound = false;

	public SlidingMenu slidingMenu;
	/**
	 * Each back press increments this and a count of 2 finishes the activity; any reset between
	 * presses is left to DelayedFlagReset.
	 */
	int backPressCount = 0; //按返回键计数器
	LocalBroadcastManager broadcastManager; //广播管理器
	BroadcastReceiver receiver = new LoginStateReceiver2(this);
	/**
	 * Runs on a new thread from onCreate, and only when AppConstants.isLogin is set.
	 */
	Runnable unbindRunnable = new IntegrationFetcher(this);
	Handler handler = new FirstPageHandler(this);

	//QQ微博授权返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 微博授权
		if(requestCode ==2){
			if(resultCode == 2){
				// The result intent is expected to carry the object under the key "oauth"; a
				// status of 0 counts as success, and anything else, including null, shows the
				// failure toast.
				com.tencent.weibo.f.a oauth = (com.tencent.weibo.f.a) data.getExtras().getSerializable("oauth");
				if(oauth!=null&&oauth.getStatus()==0){
					Toast.makeText(getApplicationContext(), "授权成功", 0).show();
					
					ObjectOutputStream oos=null;
					FileOutputStream fos=null;
					try {
						//保存授权信息到本地文件
						String streamPath=this.getFileStreamPath("aaa").getAbsolutePath();
						this.fileList();
						String path=null;
						try {
							path = streamPath.substring(0, streamPath.lastIndexOf("/"));
						} catch (Exception e) {
							e.printStackTrace();
							// If no "/" is found, substring(0, -1) throws, and this fixed
							// directory is used instead.
							path = "/data/data/sample.insertweibo";
						}
						// The object is written to oauth_ten.data in that directory, and each
						// successful authorization replaces the previous file.
						File file = new File(path+ "/oauth_ten.data");
						fos=new FileOutputStream(file);
						oos=new ObjectOutputStream(fos);
						oos.writeObject(oauth);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						// Closing oos also closes fos beneath it; the separate fos close runs only
						// inside this branch, when oos was created.
						if(oos!=null){
							try {
								oos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if(fos!=null){
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "授权失败", 0).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "授权失败", 0).show();
			}
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //不使用标题
		setContentView(R.layout.main_sliding_menu); //设置Layout

		// 初始化全局Flag
		AppConstants.flagS = false;
		// These flags are reset on every creation: flagS is cleared so the loops it stops in
		// onDestroy can run again, and flagQ is false because the center pane is shown first.
		AppConstants.flagQ = false;
		AppConstants.flagE = true;
		AppConstants.intSlot8 = 0;

		// 绑定下载监听服务
		if (!serviceBound) {
			Intent bindIntent = new Intent(this, DownloadService.class);
			bindService(bindIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			serviceBound = true;
		}
		try {
			//获取应用版本
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		/** 首次启动引导遮罩 **/
		navigationLayout = (RelativeLayout) findViewById(R.id.main_sliding_menu_navigation_relative);
		navigationImage1 = (ImageView) findViewById(R.id.main_sliding_menu_navigation1_imageview);
		navigationImage2 = (ImageView) findViewById(R.id.main_sliding_menu_navigation2_imageview);
		navigationImage3 = (ImageView) findViewById(R.id.main_sliding_menu_navigation3_imageview);

		//首次启动引导
		PhoneBaseUtil.setShareData(this, "IsFirstStart", "false");
		String firstPageNavFlag = PhoneBaseUtil.getShareData(FirstPageActivity.this, "firstpageNavigationFlag");
		// An empty stored value counts as never visited; writing "1" right away means the overlay
		// appears only once.
		if (("").equals(firstPageNavFlag)) {
			PhoneBaseUtil.setShareData(this, "firstpageNavigationFlag", "1");
			ImageManager.from(this).displayResoureImage(navigationImage1, R.drawable.firstpage_avigation1);
			ImageManager.from(this).displayResoureImage(navigationImage2, R.drawable.firstpage_avigation2);
			ImageManager.from(this).displayResoureImage(navigationImage3, R.drawable.firstpage_avigation3);
			// An ARGB color with alpha 0xcc, so the screen underneath shows through the dark
			// layer.
			navigationLayout.setBackgroundColor(Color.parseColor("#cc000000"));
			navigationLayout.setVisibility(View.VISIBLE);
			navigationLayout.setOnClickListener(new HideBannerClickListener(this));
		} else {
			//隐藏引导遮罩
			navigationLayout.setVisibility(View.GONE);
		}

		//对UI线程加速
		int firstThreadPriority = Process.getThreadPriority(Process.myTid());
		// Lower values mean more urgent, so the priority is raised only when the current one is
		// weaker than URGENT_DISPLAY; for example, 0 > -8 leads into the call.
		if (firstThreadPriority > Process.THREAD_PRIORITY_URGENT_DISPLAY ) { //线程优先级=-8
			try {
				Process.setThreadPriority(firstThreadPriority, Process.THREAD_PRIORITY_URGENT_DISPLAY);
			} catch ( IllegalArgumentException e ) {
				e.printStackTrace();
			} catch ( SecurityException e ) {
				e.printStackTrace();
			}
		}

		//获取整体LinearLayout
		LinearLayout slidingMenuLinear = (LinearLayout) findViewById(R.id.slidingMenu_linear);

		slidingMenu = new SlidingMenu(FirstPageActivity.this);
		slidingMenuLinear.addView(slidingMenu);
		// Integer division happens before the multiply: a 1080 px wide screen gives 1080 / 5 =
		// 216, then 216 * 4 = 864.
		slidingMenu.setAlignScreenWidth(dm.widthPixels / 5 * 4); //移动后剩余界面宽度

		slidingMenu.setRightView(getLayoutInflater().inflate(
				R.layout.right_frame, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.center_frame, null));

		// Both fragments go into one transaction so they commit together into the frames inflated
		// just above.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		integrationFragment = new RightFragment();
		transaction.replace(R.id.right_frame, integrationFragment);
		centerFragment = new CenterFragment();
		transaction.replace(R.id.center_frame, centerFragment);
		transaction.commit();

		// These default listeners can later be replaced through setOnScrollCloseListener and
		// setOnScrollOpenListener.
		slidingMenu.setOnScrollCloseListener(new MenuCloseListener(this));
		slidingMenu.setOnScrollOpenListener(new MenuOpenListener(this));

		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("user_login");
		intentFilter.addAction("user_logout");
		intentFilter.addAction("sex_change");
		intentFilter.addAction("velvovio.download_start");
		// The same receiver object is unregistered in onDestroy; any exception there is caught and
		// printed.
		broadcastManager.registerReceiver(receiver, intentFilter);

		if (AppConstants.isLogin) {
			// The fetch runs off the UI thread, and only when the user is already logged in at
			// creation time.
			new Thread(unbindRunnable).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstants.flagS = true; // 停止轮播等循环线程
		// Uses the shared static connection; if the service is not bound, unbindService throws,
		// and the exception is caught and printed.
		unBindDownloadService();
		// Relies on centerFragment having been assigned in onCreate.
		centerFragment.clearDownloadReceiver();
		try {
			broadcastManager.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount ++;
			if (backPressCount >= 2) { //双击退出
				finish();
			} else {
				Toast.makeText(FirstPageActivity.this, R.string.click_back_again_exit, Toast.LENGTH_SHORT).show();
				new Thread(new DelayedFlagReset(this)).start();
			}
			// Returning true consumes the back key on both presses, so the default back handling
			// never runs and only finish() closes the activity.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode,event);
		}
		return ret;
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}


	/** 刷新积分 **/
	public void refreshIntegration() {
		integrationFragment.refreshIntegration();
	}

	public void setOnScrollCloseListener(OnMenuScrollCloseListener sl) {
		slidingMenu.setOnScrollCloseListener(sl);
	}

	public void setOnScrollOpenListener(OnMenuScrollOpenListener mol) {
		slidingMenu.setOnScrollOpenListener(mol);
	}

	public void showCenter() {
		// flagQ is true while the right pane is shown and false while the center pane is shown.
		AppConstants.flagQ = false;
		slidingMenu.showCenterView();
	}

	public void showRight() {
		AppConstants.flagQ = true;
		slidingMenu.showRightView();
	}

	public void unBindDownloadService() {
		try {
			// unbindService throws IllegalArgumentException when nothing is bound, so a repeated
			// unbind only prints a stack trace.
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
