/*
 * Runs the start screen that is opened with push extras. onCreate reads those extras, picks a
 * dated cached logo or the bundled splash image, and, when the device is online, starts
 * BackgroundService and runs checkUpdateTask on a worker thread. checkOrderUser, checkVersion and
 * SubOrderPropa send parameter maps through HttpUtils, parse the JSON reply, store results in
 * AppConstants or in fields such as apkName and promptText, and report by posting integer codes to
 * messageHandler rather than touching views. The dialog builders and jumpToFirstPage read that
 * shared state, and every listener and task object receives this instance so it can call back into
 * it. hostContext is assigned only in onCreate, so every method that uses it must run after
 * onCreate.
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
import com.velvovio.wogame.view.NoticeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushActivity extends Activity {
	/**
	 * apkPath, apkName and apkSize are assigned only by checkVersion, and only when the server's
	 * version code is higher than the installed one.
	 */
	String apkPath;
	Bitmap logoBitmap;
	Context hostContext;
	Handler messageHandler;
	Handler uiHandler;
	LocalBroadcastManager localBroadcastManager;
	ProgressDialog waitDialog;
	AlertDialog currentDialog;
	ProgressDialog updateProgressDialog;
	String apkName;
	Long apkSize;
	ImageView wogameLogoImage;
	ImageView logoImageView;
	
	String logoName;
	/**
	 * Set to true only when onCreate loads the dated logo from the SD card. It stays false
	 * whenever the bundled startup_bg is shown.
	 */
	boolean logoFromCache = false;
	
	String versionName;
	/**
	 * pushId, clickType, detailUrl and detailId are copied from the launch intent in onCreate.
	 * They are null when the intent lacks those extras.
	 */
	String pushId;
	String clickType;
	String detailUrl;
	String detailId;
	
	String updateExplanation;
	/**
	 * Both start as empty strings. SubOrderPropa overwrites them only when the server's result is
	 * not 1.
	 */
	String promptText = "";
	String promptImageUrl = "";
	/**
	 * Each row is a province name paired with a URL. The first row's name is the same string that
	 * showUserOrderDialog compares against AppConstants.userText.
	 */
	public final String[][] provinces = { 
		   {"湖北",
			"http://203.0.113.23:8001/khtc.aspx?url=http://game.example"
		   } }; 
   /**
    * Uses hostContext, so it works only after onCreate. NEW_TASK is set because the call goes
    * through a stored Context rather than directly through this activity.
    */
   final void openWebPage(String url) {
	      Intent rediIntent = new Intent();
	      rediIntent.setClass(this.hostContext, WebPageActivity.class);
	      rediIntent.setAction("android.intent.action.VIEW");
	      rediIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      rediIntent.putExtra("wapUrl", url);
	      this.hostContext.startActivity(rediIntent);
	    }
   
   
   /**
    * The handlers are created here, so they exist before onCreate runs and before any worker
    * thread can post to them.
    */
   public PushActivity() {
		messageHandler = new PushHandler(this);
		uiHandler = new DownloadHandler(this);
	}
   /**
    * Java runs field initializers before the constructor body, regardless of where they appear in
    * the source. Each task therefore receives a PushActivity that is still under construction and
    * whose handlers are not yet assigned.
    */
   Runnable dismissProgressTask = new HttpTestTask(this);
	Runnable showProgressTask = new LoginRequestTask(this);
	Runnable retryTask = new ProvinceRequestTask(this);
	Runnable exitTask = new OrderRemindTask2(this);
	Runnable installTask = new DeferredInitTask(this);
	Runnable checkUpdateTask = new FlowInitTask(this);
	Runnable subOrderTask = new ApkDownloadTask2(this);
	Runnable loadVersionTask = new EmptyPushTask(this);
	Runnable finishTask = new WaitMessageTask(this);
	
	void jumpToFirstPage() {
		// orderStatus is 1 only when checkOrderUser saw orderresult 0. A status of 0 or 2 makes
		// isOrderUser false.
		if (AppConstants.orderStatus == 1)
			AppConstants.isOrderUser = true;
		else
			AppConstants.isOrderUser = false;
		Intent firstPageIntent = new Intent();
		firstPageIntent.setClass(getApplicationContext(), FirstPageActivity.class);
		firstPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		firstPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FirstPageActivity starts first, so any page the push points to opens on top of it. With
		// a null or unknown clickType, only FirstPageActivity opens.
		startActivity(firstPageIntent);
		// open the page the push message points to
		if ("detail".equals(clickType)) {
			Intent detailIntent = new Intent(this, GameDetailActivity.class);
			detailIntent.putExtra("gameid", detailId);
			startActivity(detailIntent);
		} else if ("wap".equals(clickType)) {
			openWebPage(detailUrl);
		} else if ("specialtopic".equals(clickType)) {
			Intent topicIntent = new Intent(this, SpecialTopicDetailActivity.class);
			topicIntent.putExtra("subjectid", detailId);
			startActivity(topicIntent);
		}
		// The click count runs on its own thread and is not awaited. finish() then closes this
		// screen whether or not that thread has completed.
		new Thread(new ClickCountTask(this)).start();
		finish();
	}
	
	/**
	 * Needs updateExplanation, which checkVersion fills only on the path where ischange is not
	 * "0".
	 */
	void showUpdateDialog() {
		AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(this);
		updateDialogBuilder.setTitle(R.string.app_update_dialog);
		// the server marks line breaks with <hh>
		updateDialogBuilder.setMessage(updateExplanation.replace("<hh>", "\n"));
		updateDialogBuilder.setPositiveButton(R.string.button_update_app, new RetryMessageClickListener(this));
		updateDialogBuilder.setNegativeButton(R.string.button_cancel, new ExitMessageClickListener(this));
		updateDialogBuilder.setOnKeyListener(new BackKeyMessageListener(this));
		currentDialog = updateDialogBuilder.create();
		// With no cancel and no outside touch allowed, the dialog closes only through its two
		// buttons or the key listener.
		currentDialog.setCancelable(false);
		currentDialog.setCanceledOnTouchOutside(false);
		// Showing a dialog on an activity that is finishing would fail because its window is going
		// away, so the dialog is skipped in that case.
		if(!this.isFinishing())
			currentDialog.show();
	}
	
	void showUpdateProgressDialog() {
		updateProgressDialog = new ProgressDialog(hostContext);
		updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updateProgressDialog.setTitle(R.string.update_dialog_title);
		updateProgressDialog.setMessage(getResources().getString(R.string.update_dialog_text));
		updateProgressDialog.setIndeterminate(false);
		updateProgressDialog.setCancelable(false);
		// A max of 100 means callers must report download progress as a percentage.
		updateProgressDialog.setMax(100);
		updateProgressDialog.setProgress(0);
		updateProgressDialog.show();
	}
	
	void showNoticeDialog() {
		// NoticeDialog receives messageHandler, so the user's choice comes back to this activity
		// as a handler message.
		new NoticeDialog(hostContext, messageHandler).show();
	}
	
	void showDownloadErrorToast() {
		// Uses the application context, so the toast does not depend on this activity's window.
		Toast toast = Toast.makeText(getApplicationContext(), R.string.download_wogame_error, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/** Asks the server whether the user has ordered and stores the result in AppConstants.orderStatus. */
	void checkOrderUser() {
		Map params = new HashMap();
		params.put("serverid", "isOrderUserC");
		params.put("mobile", AppConstants.phoneNumber);
		params.put("customerid", PhoneBaseUtil.getShareData(this, "customerid"));
		params.put("emsi", AppConstants.deviceId);
		params.put("pp", PhoneBaseUtil.getDeviceModel());
		params.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		params.put("appchannel", AppConstants.versionCode);
		params.put("ordertype", "9071015402");
		String msg = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener jsonParser = new JSONTokener(msg);
		try {
			JSONObject jsonobject = new JSONObject(jsonParser);
			// Any non-zero result is treated as "not ordered": orderStatus becomes 0 and code 0 is
			// posted, the same code a successful order produces.
			if (jsonobject.getInt("result") != 0) {
				String desc = jsonobject.getString("desc");
				AppConstants.orderStatus = 0;
				messageHandler.sendEmptyMessage(0);
				Log.e("send isOrderUserC error: ", desc);
			} else {
				// orderresult arrives as a string. Integer.valueOf throws NumberFormatException on
				// non-numeric text, which is caught below.
				switch (Integer.valueOf(jsonobject.getString("orderresult"))) {
				case 0:
					AppConstants.orderStatus = 1;
					messageHandler.sendEmptyMessage(0);
					break;
				case 1:
					AppConstants.orderStatus = 2;
					messageHandler.sendEmptyMessage(20);
					break;
				// Case 2 posts 15 and leaves orderStatus at its previous value.
				case 2:
					messageHandler.sendEmptyMessage(15);
					break;
				case 3:
					AppConstants.orderStatus = 2;
					messageHandler.sendEmptyMessage(0);
					break;
				// Any other orderresult posts nothing, so no handler message is sent for that
				// reply.
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppConstants.orderStatus = 0;
			messageHandler.sendEmptyMessage(27);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppConstants.orderStatus = 0;
			messageHandler.sendEmptyMessage(0);
		}
	}
	
	/** Asks the server for the newest version and reports through messageHandler whether an update is needed. */
	void checkVersion() {
		Map params = new HashMap();
		params.put("serverid", "getVerinfoC");
		params.put("appname", "wogameAndroid");
		params.put("customerid", PhoneBaseUtil.getShareData(this, "customerid"));
		params.put("channel", AppConstants.versionCode);
		String msg = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener jsonParser = new JSONTokener(msg);
		try {
			JSONObject jsonobject = new JSONObject(jsonParser);
			int result = jsonobject.getInt("result");
			// Code 9 is posted for every reply that parses and has a result field, before any of
			// the outcome codes 12, 3 or 1.
			messageHandler.sendEmptyMessage(9);
			if (result != 0) {
				Log.e("send getVerinfoC error: ", jsonobject.getString("desc"));
				messageHandler.sendEmptyMessage(12);
			} else {
				int serverVersionCode = jsonobject.getInt("vercode");
				// For example, an installed code of 5 and a server vercode of 6 takes the update
				// path. Equal codes post 12, meaning no update.
				if (PhoneBaseUtil.getVersionCode(hostContext) >= serverVersionCode) {
					messageHandler.sendEmptyMessage(12);
				} else {
					apkName = jsonobject.getString("apkname");
					apkPath = jsonobject.getString("apkpath");
					apkSize = jsonobject.getLong("apksize");
					// When ischange is "0", code 3 is posted and updateExplanation is left unset.
					// Any other value stores the explanation for showUpdateDialog and posts 1.
					if (jsonobject.getString("ischange").equals("0")) {
						messageHandler.sendEmptyMessage(3);
					} else {
						updateExplanation = jsonobject.getString("explanation");
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(4);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(12);
		}
	}
   
	/**
	 * Sends this month's flow figure together with phone number and province. Only a result of
	 * exactly 1 skips the prompt page.
	 */
	public void SubOrderPropa() {
		String flow = PhoneBaseUtil.getMBMonthFlow(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("serverid", "SubOrderPropaC");
		params.put("mobile", AppConstants.phoneNumber);
		params.put("province", AppConstants.userText);
		params.put("customerid", PhoneBaseUtil.getShareData(this, "customerid"));
		params.put("usedtraffic", flow);
		System.out.println("flow=" + flow);
		String msg = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener jsonParser = new JSONTokener(msg);
		try {
			JSONObject jsonobject = new JSONObject(jsonParser);
			int num = jsonobject.getInt("result");
			// With result 1, code 9 is posted and then 0, in that order on the same handler, so
			// they are handled in that order.
			if (num == 1) {
				messageHandler.sendEmptyMessage(9);
				messageHandler.sendEmptyMessage(0);
			} else {
				// Every result other than 1, including 0, requires both text and imgurl. If either
				// is missing, the catch below posts 0 instead of 18.
				this.promptText = jsonobject.getString("text");
				this.promptImageUrl = jsonobject.getString("imgurl");
				messageHandler.sendEmptyMessage(18);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(0);//跳过提示订购过渡页代码
		}
	}
	
	/**
	 * Not cancelable, so the dialog closes only through its confirm button and
	 * SimChangeDialogListener.
	 */
	protected final void showSimChangeDialog() {
	   AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
	   exitDialogBuilder.setMessage(R.string.sim_change_notice);
	   exitDialogBuilder.setTitle(R.string.notice_dialog_title);
	   exitDialogBuilder.setPositiveButton(R.string.button_confirm, new SimChangeDialogListener(this));
	   AlertDialog exitDialog = exitDialogBuilder.create();
	   exitDialog.show();
	   exitDialog.setCanceledOnTouchOutside(false);
	   exitDialog.setCancelable(false);
	  }
	 /**
	  * warningStringID is a string resource id; onCreate passes the no-connection notice. Confirm
	  * is the only way out.
	  */
	 protected final void showExitDialog(int warningStringID){
			   AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(this);
			   exitDialogBuilder.setMessage(warningStringID);
			   exitDialogBuilder.setTitle(R.string.exit_notice_title);
			   exitDialogBuilder.setPositiveButton(R.string.button_confirm, new ExitDialogListener2(this));
			   AlertDialog exitDialog = exitDialogBuilder.create();
			   exitDialog.setCanceledOnTouchOutside(false);
			   exitDialog.setCancelable(false);
			   if(!this.isFinishing())
				   exitDialog.show();
			  }
	 
	   /**
	    * Unlike the other dialogs, this one is stored in currentDialog, which replaces any update
	    * dialog kept there, and it is shown without an isFinishing check.
	    */
	   protected final void showUserOrderDialog(String warningString){
		   AlertDialog.Builder newOrderDialogBuilder = new AlertDialog.Builder(this);
		   newOrderDialogBuilder.setTitle(R.string.user_order_dialog);
		   newOrderDialogBuilder.setMessage(warningString);
		   if(AppConstants.userText.equals("湖北"))//当省份是湖北时，才有订购按钮
		   {
			   newOrderDialogBuilder.setPositiveButton(R.string.button_order, new OpenUrlDialogListener2(this));
			   // In the matching province, the user gets order and skip buttons. Every other
			   // province gets a single confirm button wired to DismissRetryListener.
			   newOrderDialogBuilder.setNegativeButton(R.string.button_jump, new RetryDialogListener(this));
		   }
		   else
		   {
			   newOrderDialogBuilder.setPositiveButton(R.string.button_confirm, new DismissRetryListener(this));
		   }
		   newOrderDialogBuilder.setOnKeyListener(new PushBackKeyListener(this));
		   currentDialog = newOrderDialogBuilder.create();
		   currentDialog.setCanceledOnTouchOutside(false);
		   currentDialog.setCancelable(false);

		   currentDialog.show();
		  }
	   
	   	/**
	   	 * Offers a retry button (StartTaskClickListener) or an exit button. The key listener
	   	 * handles back presses, since the dialog itself cannot be cancelled.
	   	 */
	   	public void buildCheckOrderDialog() {
		    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		    dialogBuilder.setTitle(R.string.notice_dialog_title);
		    dialogBuilder.setMessage(R.string.please_checkorder_again);
		    dialogBuilder.setPositiveButton(R.string.http_again,new StartTaskClickListener(this));
		    dialogBuilder.setNegativeButton(R.string.exit, new FinishDialogClickListener(this));
		    dialogBuilder.setOnKeyListener(new CloseOnBackKeyListener(this));
		    AlertDialog requestDialog = dialogBuilder.create();
		    requestDialog.setCancelable(false);
		    requestDialog.setCanceledOnTouchOutside(false);
		    if(!this.isFinishing())
		    	requestDialog.show();
		  }
		    /**
		     * Built the same way as buildCheckOrderDialog but with the login message and its own
		     * retry, exit and back-key listeners.
		     */
		    public void buildLoginAgainDialog() {
			    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			    dialogBuilder.setTitle(R.string.notice_dialog_title);
			    dialogBuilder.setMessage(R.string.please_login_again);
			    dialogBuilder.setPositiveButton(R.string.http_again, new RetryTaskClickListener(this));
			    dialogBuilder.setNegativeButton(R.string.exit, new FinishClickListener(this));
			    dialogBuilder.setOnKeyListener(new ExitOnBackKeyListener(this));
			    AlertDialog requestDialog = dialogBuilder.create();
			    requestDialog.setCancelable(false);
			    requestDialog.setCanceledOnTouchOutside(false);
			    if(!this.isFinishing())
			    	requestDialog.show();
			  }
    
	/**
	 * Sends the launcher's install-shortcut broadcast. Only launchers that handle that action
	 * create the icon.
	 */
	public void createShortCut() {
    	Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	// 不允许重复创建
    	shortcutintent.putExtra("duplicate", false);
    	//应该是应用程序的名字  
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "联通手机游戏智能门户");  
    	//快捷图标  
    	Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.unicomgame_logo);
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
    	//点击快捷方式的操作
    	Intent shortcutIntent = new Intent(this,ShortcutsActivity.class);
    	shortcutIntent.setAction(Intent.ACTION_MAIN);
    	shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);    	   
    	shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);  
    	//发送广播  
    	sendBroadcast(shortcutintent);
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logo);		
		//设置百度渠道 
		StatService.setAppChannel(this, String.valueOf(AppConstants.versionCode), true);		
		// A stored pushswitch of "1" turns flagD off. Any other value, including a missing one,
		// turns it on.
		if("1".equals(PhoneBaseUtil.getShareData(this, "pushswitch")))		
		AppConstants.flagD = false;
		else
			AppConstants.flagD = true;
		Intent str = getIntent();
		pushId = str.getStringExtra("pushid");
		clickType = str.getStringExtra("clicktype");
		detailUrl = str.getStringExtra("detailurl");
		detailId= str.getStringExtra("detailid");
		
		logoImageView = (ImageView)findViewById(R.id.logo_imageView);
		
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView versionText = (TextView)this.findViewById(R.id.activity_logo_appversion_text);
		versionText.setText("V" + versionName);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// Integer division happens before multiplying. A 1080-pixel width gives 1080/5*3 = 648,
		// and a 1920-pixel height gives 1920/8 = 240.
		int logoImageViewWidth = dm.widthPixels / 5 * 3;
		int logoImageViewHeight = dm.heightPixels / 8;
		
		wogameLogoImage = (ImageView)findViewById(R.id.activity_logo_wogame_logo_image);
		wogameLogoImage.setLayoutParams(new LinearLayout.LayoutParams(logoImageViewWidth, logoImageViewHeight));
		ImageManager.from(this).displayResoureImage(wogameLogoImage, R.drawable.wo_game_logo);

		// hostContext must be set before the update thread starts below, because checkVersion and
		// the dialogs read it.
		hostContext = this;
		waitDialog = new ProgressDialog(hostContext);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setTitle(R.string.wait_dialog_title);
		waitDialog.setMessage(getResources().getString(R.string.please_wait));
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(false);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);      
		
		logoName = PhoneBaseUtil.getShareData(this, "logoName");
		String logoEndDate = PhoneBaseUtil.getShareData(this, "logoEndDate");
		FileHelper fileHelper = new FileHelper();
		
		
		// The cached logo is used only when both a stored name and an end date exist. Otherwise
		// the bundled startup_bg is shown.
		if (logoName == null || logoName == "") {
			ImageManager.from(this).displayResoureImage(logoImageView, R.drawable.startup_bg);
		} else {
			if (logoEndDate.equals("")) {
				ImageManager.from(this).displayResoureImage(logoImageView, R.drawable.startup_bg);
			} else {
				// A date-only pattern parses to midnight at the start of that day, so the cached
				// logo stops showing once the end date itself begins.
				SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date2 = formatter.parse(logoEndDate);
					Date date1=new Date(System.currentTimeMillis());
					if(date1.before(date2)){
						logoBitmap = ImageManager.from(this).displaySDCardBitmap(FileHelper.sdcardRoot + "wogame/img/" + logoName);
						if (logoBitmap != null) {
							logoImageView.setImageBitmap(logoBitmap);
							logoFromCache = true;
						} else {
							// A stored logo that cannot be decoded is deleted, so the next launch
							// does not try it again.
							fileHelper.deleteExistFile("wogame/img/" + logoName);
							ImageManager.from(this).displayResoureImage(logoImageView, R.drawable.startup_bg);
						}
					} else {
						ImageManager.from(this).displayResoureImage(logoImageView, R.drawable.startup_bg);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					ImageManager.from(this).displayResoureImage(logoImageView, R.drawable.startup_bg);
				}	
			}
		}
		
		// When offline, nothing is requested, and the only path forward is the exit dialog.
		if (PhoneBaseUtil.isConnectingToInternet(this)) {
			getResources().getString(R.string.waiting_check_update);
			AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(hostContext);
			Intent locationService = new Intent(this, BackgroundService.class);
			startService(locationService);
			
			// The phone number and province come from shared data here. checkOrderUser,
			// SubOrderPropa and showUserOrderDialog read them later from AppConstants.
			AppConstants.phoneNumber = PhoneBaseUtil.getShareData(this, "phoneNum");
			AppConstants.userText = PhoneBaseUtil.getShareData(this, "province");
				
				StatService.setLogSenderDelayed(10);
				StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
				StatService.setDebugOn(true);
				StatService.setSessionTimeOut(60);
				// Work that continues from here reports back through messageHandler, so this
				// thread never has to touch views directly.
				Thread checkUpdateThread = new Thread(checkUpdateTask);
				checkUpdateThread.start();
				
		} else {
			showExitDialog(R.string.unconnected_exit_notice);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes from the image cache only the images this screen displayed.
		super.onDestroy();		
		ImageManager.from(this).removeResourceImageFromCache(R.drawable.wo_game_logo);
		
		// A null logoBitmap means startup_bg was displayed. Otherwise the SD-card image under
		// logoName was, and its cache entry is the one removed.
		if (logoBitmap == null) {
			ImageManager.from(this).removeResourceImageFromCache(R.drawable.startup_bg);	
		} else {
			ImageManager.from(this).removeSDCardImageFromCache(FileHelper.sdcardRoot + "wogame/img/" + logoName);
		}
	}
	
	@Override
	protected void onPause() {
		// StatService is told about the pause before the superclass handles it, mirroring
		// onResume.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);		
		super.onResume();
	}
	
	
	/**
	 * Shows the stored phone number and asks for confirmation. OrderStatusClickListener handles
	 * confirm and ResetDialogClickListener handles cancel.
	 */
	public void showOrderConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        String mobileConfirm = getResources().getString(R.string.your_phonenumber_is);
        String orderConfirm = getResources().getString(R.string.Is_confirm_order);
        dialogBuilder.setMessage(mobileConfirm + AppConstants.phoneNumber +"\n" + orderConfirm);
        dialogBuilder.setPositiveButton(R.string.button_confirm,new OrderStatusClickListener(this));
        dialogBuilder.setNegativeButton(R.string.button_cancel,new ResetDialogClickListener(this));
      
    AlertDialog orderDialog = dialogBuilder.create();
      orderDialog.show();
  }
	    
}
