/*
 * Drives the launch screen. onCreate sizes the logo and shows either a cached poster or the
 * bundled background. Only when a network is available does it load the phone number, province and
 * device id into AppConstants, start BackgroundService and run startupTask on a new thread.
 * checkOrderUser, checkVersion and SubOrderPropa each send a field map through
 * HttpUtils.sendHttpEncodeMsg, parse the JSON reply and report only by posting integer what codes
 * to handler, after storing any data the handler needs. The dialog builders pass this activity to
 * their listener objects, and enterNextPage finishes it.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.service.BackgroundService;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogoActivity extends Activity {

	/**
	 * Set by checkVersion only when the server's ischange is not "0". showUpdateDialog needs it
	 * non-null and turns each "<hh>" marker into a line break.
	 */
	String updateExplanation;

	ImageView logoImageView;
	Bitmap logoBitmap;
	String appVersionName;
	ProgressDialog updateProgressDialog;
	AlertDialog alertDialog;
	ProgressDialog waitDialog;
	ImageView wogameLogoImage;

	/**
	 * SubOrderPropa fills both fields from the reply's text and imgurl before it posts message 18,
	 * so whatever handles 18 finds them set; until then they stay empty strings.
	 */
	String orderText = "";// 全局的收到的返回消息
	String orderImageUrl = "";// 订购引导页面的图片url

	LocalBroadcastManager localBroadcastManager;

	String cachedImageName;

	public final String[][] provinces = { { "湖北",
			"http://203.0.113.23:8001/khtc.aspx?url=http://game-portal.example" }, };

	Context context;

	/**
	 * Becomes true only when the SD-card poster decoded and was put into logoImageView; every
	 * fallback path leaves it false.
	 */
	boolean logoBitmapShown = false;

	/**
	 * The one channel through which checkOrderUser, checkVersion and SubOrderPropa report
	 * outcomes: each posts an empty message whose what code selects the next step.
	 */
	Handler handler = new LogoHandler(this);

	Handler auxHandler = new DownloadProgressHandler(this);

	Runnable loginRunnable = new LoginTask(this);

	Runnable provinceRunnable = new ProvinceFetchTask(this);

	Runnable resumeRunnable = new OrderRemindTask(this);

	Runnable confirmRunnable = new LogoCallbackTask(this);

	Runnable startupTask = new TrafficStatsTask(this);

	Runnable proceedRunnable = new ApkDownloadTask(this);

	Runnable emptyLogoTask = new EmptyLogoTask(this);

	Runnable submitOrderTask = new SubmitOrderRunnable(this);

	/**
	 * checkVersion fills these only when the server's vercode is above the installed version code,
	 * and it does so before posting message 3 or 1. Otherwise they keep their previous values, and
	 * apkSize starts as null.
	 */
	String apkPath;
	String apkName;
	Long apkSize;

	// 已有启动记录则进入首页，否则进入引导页
	static void enterNextPage(LogoActivity activity) {
		// orderStatus 1 comes from checkOrderUser when orderresult is 0; statuses 0 and 2 both
		// mark the user as not ordered.
		if (AppConstants.orderStatus == 1) {
			AppConstants.isOrderUser = true;
		} else {
			AppConstants.isOrderUser = false;
		}
		String firstStart = PhoneBaseUtil.getShareData(activity,
				"IsNewFirstStart");
		// A null or empty value sends the user to the guide pages in NavigationActivity, and any
		// stored value goes to FirstPageActivity. Both paths finish this activity.
		if (firstStart != null && !"".equals(firstStart)) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					FirstPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.startActivity(new Intent(activity,
					NavigationActivity.class));
			activity.finish();
		}
	}

	/**
	 * Reads the context field assigned in onCreate, so it works only after onCreate has run; the
	 * page receives the address in the wapUrl extra.
	 */
	static void openWebPage(LogoActivity activity, String url) {
		Intent intent = new Intent();
		intent.setClass(activity.context, WebPageActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("wapUrl", url);
		activity.context.startActivity(intent);
	}

	/**
	 * The dialog ignores cancel and outside touches, so it closes only through the update button,
	 * the cancel button or the key listener. It is kept in alertDialog and is not shown while the
	 * activity is finishing.
	 */
	static void showUpdateDialog(LogoActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_update_dialog);
		builder.setMessage(activity.updateExplanation.replace("<hh>", "\n"));
		builder.setPositiveButton(R.string.button_update_app,
				new ProceedDialogListener(activity));
		builder.setNegativeButton(R.string.button_cancel,
				new SimCheckDialogListener(activity));
		builder.setOnKeyListener(new SimCheckKeyListener(activity));
		activity.alertDialog = builder.create();
		activity.alertDialog.setCancelable(false);
		activity.alertDialog.setCanceledOnTouchOutside(false);
		if (!activity.isFinishing()) {
			activity.alertDialog.show();
		}
	}

	/**
	 * Builds a fresh determinate bar from 0 to 100 that cannot be cancelled, replaces whatever
	 * updateProgressDialog held, and shows it at once.
	 */
	static void showUpdateProgressDialog(LogoActivity activity) {
		activity.updateProgressDialog = new ProgressDialog(activity.context);
		activity.updateProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.updateProgressDialog.setTitle(R.string.update_dialog_title);
		activity.updateProgressDialog.setMessage(activity.getResources()
				.getString(R.string.update_dialog_text));
		activity.updateProgressDialog.setIndeterminate(false);
		activity.updateProgressDialog.setCancelable(false);
		activity.updateProgressDialog.setMax(100);
		activity.updateProgressDialog.setProgress(0);
		activity.updateProgressDialog.show();
	}

	static void showCustomDialog(LogoActivity activity) {
		new CustomDialog(activity.context, activity.handler).show();
	}

	static void showDownloadErrorToast(LogoActivity activity) {
		Toast toast = Toast.makeText(activity.getApplicationContext(),
				R.string.download_wogame_error, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 查询用户的订购状态
	static void checkOrderUser(LogoActivity activity) {
		// A result other than 0 gives orderStatus 0 and message 0. Otherwise orderresult 0 gives
		// status 1 and message 0, 1 gives status 2 and message 20, 2 keeps the status and posts 0,
		// 3 gives status 2 and posts 0, and any other number posts nothing. Malformed JSON gives
		// status 0 and message 27, and a non-numeric orderresult gives status 0 and message 0.
		// Example: {"result":0,"orderresult":"1"} leaves orderStatus 2 and posts 20.
		Map<String, String> content = new HashMap<String, String>();
		content.put("serverid", "isOrderUserC");
		content.put("mobile", AppConstants.phoneNumber);
		content.put("customerid",
				PhoneBaseUtil.getShareData(activity, "customerid"));
		content.put("emsi", AppConstants.deviceId);
		content.put("pp", PhoneBaseUtil.getDeviceModel());
		content.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		content.put("appchannel", String.valueOf(AppConstants.versionCode));
		content.put("ordertype", "9071015402");
		String httpResult = HttpUtils.sendHttpEncodeMsg(content);
		JSONTokener jsonParser = new JSONTokener(httpResult);
		try {
			JSONObject orderResult = new JSONObject(jsonParser);
			if (orderResult.getInt("result") != 0) {
				String desc = orderResult.getString("desc");
				AppConstants.orderStatus = 0;
				activity.handler.sendEmptyMessage(0);
				Log.e("send isOrderUserC error: ", desc);
			} else {
				switch (Integer.valueOf(orderResult.getString("orderresult"))) {
				case 0:
					AppConstants.orderStatus = 1;
					activity.handler.sendEmptyMessage(0);
					break;
				case 1:
					AppConstants.orderStatus = 2;
					activity.handler.sendEmptyMessage(20);
					break;
				case 2:
					activity.handler.sendEmptyMessage(0);
					break;
				case 3:
					AppConstants.orderStatus = 2;
					activity.handler.sendEmptyMessage(0);
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppConstants.orderStatus = 0;
			activity.handler.sendEmptyMessage(27);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppConstants.orderStatus = 0;
			activity.handler.sendEmptyMessage(0);
		}
	}

	// 检查是否有新版本
	static void checkVersion(LogoActivity activity) {
		// Message 9 is posted for every reply that parses and has a result, before any other code.
		// A non-zero result posts 12, and an installed version code at or above vercode also posts
		// 12. Otherwise the apk fields are stored: ischange "0" posts 3, and any other value
		// stores explanation and posts 1. A missing field posts 4, which can come after 9, and a
		// NameNotFoundException from the version lookup posts 12. Example: installed 5, vercode 6,
		// ischange "1" posts 9 then 1.
		Map<String, String> content = new HashMap<String, String>();
		content.put("serverid", "getVerinfoC");
		content.put("appname", "wogameAndroid");
		content.put("customerid",
				PhoneBaseUtil.getShareData(activity, "customerid"));
		content.put("channel", String.valueOf(AppConstants.versionCode));
		String httpResult = HttpUtils.sendHttpEncodeMsg(content);
		JSONTokener jsonParser = new JSONTokener(httpResult);
		try {
			JSONObject verResult = new JSONObject(jsonParser);
			int result = verResult.getInt("result");
			activity.handler.sendEmptyMessage(9);
			if (result != 0) {
				Log.e("send getVerinfoC error: ", verResult.getString("desc"));
				activity.handler.sendEmptyMessage(12);
			} else {
				int verCode = verResult.getInt("vercode");
				if (PhoneBaseUtil.getVersionCode(activity.context) >= verCode) {
					activity.handler.sendEmptyMessage(12);
				} else {
					// The apk fields are written before the message is posted, so the handler
					// already sees them.
					activity.apkName = verResult.getString("apkname");
					activity.apkPath = verResult.getString("apkpath");
					activity.apkSize = verResult.getLong("apksize");
					if (verResult.getString("ischange").equals("0")) {
						activity.handler.sendEmptyMessage(3);
					} else {
						activity.updateExplanation = verResult
								.getString("explanation");
						activity.handler.sendEmptyMessage(1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(12);
		}
	}

	public void SubOrderPropa() {
		// 发送订购请求
		String flow = PhoneBaseUtil.getMBMonthFlow(this);
		Map<String, String> content = new HashMap<String, String>();
		content.put("serverid", "SubOrderPropaC");
		content.put("mobile", AppConstants.phoneNumber);
		content.put("province", AppConstants.userText);
		content.put("customerid",
				PhoneBaseUtil.getShareData(this, "customerid"));
		content.put("usedtraffic", flow);
		System.out.println("flow=" + flow);

		String httpResult = HttpUtils.sendHttpEncodeMsg(content);
		JSONTokener jsonParser = new JSONTokener(httpResult);
		JSONObject orderResut;
		try {
			orderResut = new JSONObject(jsonParser);
			// Only result 1 takes this branch, posting 9 and then 0. Every other result, 0
			// included, reads text and imgurl; a reply lacking either ends in the catch and posts
			// 0 instead of 18.
			if (orderResut.getInt("result") == 1) {
				handler.sendEmptyMessage(9);
				handler.sendEmptyMessage(0);
			} else {
				orderText = orderResut.getString("text");
				orderImageUrl = orderResut.getString("imgurl");

				handler.sendEmptyMessage(18);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);

		StatService.setAppChannel(this, String.valueOf(AppConstants.versionCode), true);

		AppConstants.channelId="2";

		
		// 是否开启推送功能
		String pushswitch = PhoneBaseUtil.getShareData(this, "pushswitch");

		// Only the stored value "1" turns push off; a missing or empty value, like any other,
		// leaves flagD true.
		if ("1".equals(pushswitch)) {// 关闭推送功能
			AppConstants.flagD = false;
		} else {// 开启推送功能
			AppConstants.flagD = true;
		}
		
		logoImageView = (ImageView) findViewById(R.id.logo_imageView);
		try {
			appVersionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView appversion = (TextView) findViewById(R.id.activity_logo_appversion_text);
		appversion.setText("V" + appVersionName);

		// 根据屏幕分辨率设置，设置logo图片翔蝶为图片自适应
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams params = null;
		// 3/5
		int width = dm.widthPixels / 5 * 3;
		// 1/8
		int height = dm.heightPixels / 8;

		wogameLogoImage = (ImageView) findViewById(R.id.activity_logo_wogame_logo_image);
		// Example: a 1080 x 1920 screen gives 1080 / 5 * 3 = 648 by 1920 / 8 = 240 pixels.
		// Dividing first drops the remainder, so a width of 1084 also gives 648.
		params = new LinearLayout.LayoutParams(width, height);
		wogameLogoImage.setLayoutParams(params);
		ImageManager.from(this).displayResoureImage(wogameLogoImage,
				R.drawable.wo_game_logo);
		// context is assigned only here, and openWebPage and showUpdateProgressDialog read it.
		context = LogoActivity.this;
		// 请稍后进度条
		waitDialog = new ProgressDialog(context);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setTitle(R.string.wait_dialog_title);
		waitDialog.setMessage(this.getResources().getString(
				R.string.please_wait));
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(false);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);

		// 登录界面背景图片
		String logoName = PhoneBaseUtil.getShareData(this, "logoName");
		// Kept in a field so onDestroy can rebuild the SD-card cache key.
		cachedImageName = logoName;
		String logoEndDate = PhoneBaseUtil.getShareData(this, "logoEndDate");
		FileHelper fileHelper = new FileHelper();
		// The poster is shown only when a name is stored, the end date is non-empty and parses,
		// the current time is before that date, external storage is mounted and the file decodes.
		// Every other case shows startup_bg. A non-empty name needs a non-null end date, because
		// equals is called on it.
		if (logoName != null && !logoName.equals("")) {
			if (logoEndDate.equals("")) {
				ImageManager.from(this).displayResoureImage(logoImageView,
						R.drawable.startup_bg);
			} else {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// yyyy-MM-dd parses to midnight at the start of that day in the default time
					// zone, so from the end date itself onward the poster is not shown.
					Date endDate = dateFormat.parse(logoEndDate);
					Date currentDate = new Date(System.currentTimeMillis());

					if (currentDate.before(endDate)) {
						String state = Environment.getExternalStorageState();
						if (state
								.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
							logoBitmap = ImageManager.from(this)
									.displaySDCardBitmap(
											FileHelper.sdcardRoot
													+ "wogame/img/" + logoName);
							if (logoBitmap != null) {
								logoImageView.setImageBitmap(logoBitmap);
								logoBitmapShown = true;
							} else {
								// A poster that fails to decode is removed from wogame/img before
								// the bundled background is shown.
								fileHelper.deleteExistFile("wogame/img/"
										+ logoName);
								ImageManager.from(this).displayResoureImage(
										logoImageView, R.drawable.startup_bg);
							}
						} else {
							ImageManager.from(this).displayResoureImage(
									logoImageView, R.drawable.startup_bg);
						}
					} else {
						ImageManager.from(this).displayResoureImage(
								logoImageView, R.drawable.startup_bg);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					ImageManager.from(this).displayResoureImage(logoImageView,
							R.drawable.startup_bg);
				}
			}

		} else {
			ImageManager.from(this).displayResoureImage(logoImageView,
					R.drawable.startup_bg);
		}

		if (PhoneBaseUtil.isConnectingToInternet(this)) {
			this.getResources().getString(R.string.waiting_check_update);

			// checkOrderUser and SubOrderPropa read these globals, and they are assigned here
			// before the startup thread starts below.
			AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(context);

			Intent intent = new Intent(this, BackgroundService.class);
			this.startService(intent);

			AppConstants.phoneNumber = PhoneBaseUtil
					.getShareData(this, "phoneNum");
			AppConstants.userText = PhoneBaseUtil.getShareData(this, "province");

			// 统计服务设置
			StatService.setLogSenderDelayed(10);  
			StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);  
			//监控数据输出，建议调试的时候设置为true，发布应用的时候设置为false.  
			StatService.setDebugOn(true);  
			StatService.setSessionTimeOut(60);  
			
			// 启动初始化任务
			new Thread(this.startupTask).start();
		} else {
			// Without a connection, no service, global or background task is started; only the
			// exit dialog appears.
			showExitDialog(R.string.unconnected_exit_notice);
		}

		// 添加快捷图标
		if ("".equals(PhoneBaseUtil.getShareData(this, "shortCutFlag"))) {
			// 添加快捷图标
			createShortCut();
			PhoneBaseUtil.setShareData(this, "shortCutFlag", "1");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageManager.from(this).removeResourceImageFromCache(
				R.drawable.wo_game_logo);
		// The cache entry to remove depends on which image was shown; the SD-card key uses
		// cachedImageName, the poster name read in onCreate.
		if (logoBitmap == null) {
			// logoBitmap stays null both when the background was chosen and when the poster failed
			// to decode, so both cases evict startup_bg.
			ImageManager.from(this).removeResourceImageFromCache(
					R.drawable.startup_bg);
		} else {
			ImageManager.from(this).removeSDCardImageFromCache(
					FileHelper.sdcardRoot + "wogame/img/" + cachedImageName);
		}
		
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
	

	/**
	 * Neither button can be bypassed by cancel or an outside touch. Retry goes to
	 * RetryLoadClickListener and exit to CloseDialogListener, and nothing is shown while the
	 * activity is finishing.
	 */
	public void buildLoginAgainDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.please_login_again);

		builder.setPositiveButton(R.string.http_again,
				new RetryLoadClickListener(this));

		builder.setNegativeButton(R.string.exit, new CloseDialogListener(this));
		builder.setOnKeyListener(new CloseKeyListener(this));

		AlertDialog ad2 = builder.create();
		ad2.setCancelable(false);
		ad2.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			ad2.show();
		}
	}

	public void buildCheckOrderDialog() {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(R.string.notice_dialog_title);
		builder2.setMessage(R.string.please_checkorder_again);

		builder2.setPositiveButton(R.string.http_again,
				new ConfirmDialogListener(this));

		builder2.setNegativeButton(R.string.exit,
				new DismissFinishListener(this));
		builder2.setOnKeyListener(new DismissFinishKeyListener(this));

		AlertDialog ad2 = builder2.create();
		ad2.setCancelable(false);
		ad2.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			ad2.show();
		}
	}

	protected final void showOrderDialog(String message) {
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
		exitBuilder.setTitle(R.string.user_order_dialog);
		exitBuilder.setMessage(message);
		// userText must be non-null here. The province 湖北 gets button_order and button_jump; any
		// other province gets a single confirm button.
		if (AppConstants.userText.equals("湖北")) {
			exitBuilder.setPositiveButton(R.string.button_order,
					new OpenUrlDialogListener(this));
			exitBuilder.setNegativeButton(R.string.button_jump,
					new ResendDialogClickListener(this));
		} else {
			exitBuilder.setPositiveButton(R.string.button_confirm,
					new ReloadDialogClickListener(this));
		}
		exitBuilder.setOnKeyListener(new BackKeyRetryListener(this));
		alertDialog = exitBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	protected final void showExitDialog(int messageId) {
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
		exitBuilder.setMessage(messageId);
		exitBuilder.setTitle(R.string.exit_notice_title);
		exitBuilder.setPositiveButton(R.string.button_confirm, new ExitDialogListener(this));
		AlertDialog exitDialog = exitBuilder.create();
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);
		if (!isFinishing()) {
			exitDialog.show();
		}
	}

	/**
	 * 创建桌面快捷图标
	 */
	public void createShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "游戏中心");
		// 快捷图片
		Parcelable ico = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

		// 点击快捷图片，运行的程序主入口
		Intent intent = new Intent(LogoActivity.this, LogoActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(shortcutintent);
	}

	public void showOrderConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getResources().getString(
				R.string.your_phonenumber_is)
				+ AppConstants.phoneNumber
				+ "\n"
				+ this.getResources().getString(R.string.Is_confirm_order));
		builder.setPositiveButton(R.string.button_confirm,
				new OrderConfirmListener(this));
		builder.setNegativeButton(R.string.button_cancel,
				new ErrorDialogListener(this));
		// This dialog keeps the default cancelable setting, so Back can close it without either
		// button listener running.
		builder.create().show();
	}
	
}
