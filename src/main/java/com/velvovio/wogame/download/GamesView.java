/*
 * Hosts a WebView that loads a game-center page built from baseUrl with the user's phone number
 * appended. It wires the helpers together: GamesWebViewClient and GamesJsBridge post codes to
 * uiHandler, GamesHandler updates webView and progressBar, and LoginStateReceiver reloads the page
 * on login or logout broadcasts. The two confirmation dialogs are built once in the constructor
 * and reused by the JavaScript bridge. The income dialog's OK button reports back through
 * callbackHandler, the handler the caller passed in.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

/**
 * 游戏中心界面
 * <p>描述：加载游戏中心的html页面<p>
 * 
 * 
 */
public final class GamesView extends LinearLayout {

	/**
	 * Holds the URL built in the constructor and is what code 3 in GamesHandler reloads.
	 * LoginStateReceiver loads its own URL and does not change this field.
	 */
	String currentUrl = "";
	Activity activity;
	Handler callbackHandler;
	final String baseUrl = "http://games.example/newclientServer/kursaal/luckydial.html?mobile=";
	WebView webView;
	ProgressBar progressBar = null;
	/**
	 * Created in a field initializer, so the handler is bound to the looper of the thread running
	 * the constructor.
	 */
	Handler uiHandler = new GamesHandler(this);
	LocalBroadcastManager localBroadcastManager;
	BroadcastReceiver loginReceiver = new LoginStateReceiver(this);
	AlertDialog loginDialog;
	AlertDialog incomeDialog;
	
	@SuppressWarnings("deprecation")
	public GamesView(final Activity currentActivity, Handler uiHandler) {
		super(currentActivity);
		activity = currentActivity;
		// The caller's handler is kept apart from uiHandler; here it receives only message 0, when
		// the income dialog's OK button is pressed.
		callbackHandler = uiHandler;
		LayoutInflater layoutInflator = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflator.inflate(R.layout.games, this);
		webView = (WebView)findViewById(R.id.games_webview);
		progressBar = (ProgressBar)findViewById(R.id.games_progressBar);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);  //设置自适应屏幕，两者合用 
		webSettings.setGeolocationEnabled(true); //启用地理定位
		webSettings.setDomStorageEnabled(true);  //开启DomStorage
		webSettings.setDatabaseEnabled(true);    //开启存储数据库
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //设置渲染优先级别
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
		        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);	 //开启GPU
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setNetworkAvailable(true);
		webView.setWebChromeClient(new GamesChromeClient(this));
		webView.setWebViewClient(new GamesWebViewClient(this));
		webView.setDownloadListener(new GamesDownloadListener(this));
		// The phone number is read once here, so currentUrl keeps the value it had at
		// construction.
		currentUrl = baseUrl + AppConstants.phoneNumber;
		webView.loadUrl(currentUrl);
		// Page scripts reach GamesJsBridge through the global name GamesActivity.
		webView.addJavascriptInterface(new GamesJsBridge(this), "GamesActivity");
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("user_login");
		intentFilter.addAction("user_logout");
		// Registered with LocalBroadcastManager, so only user_login and user_logout broadcasts
		// sent through it within this app reach loginReceiver.
		localBroadcastManager.registerReceiver(loginReceiver, intentFilter);
		// GamesJsBridge calls isShowing and show on these dialogs, so both must exist before the
		// page calls the bridge.
		inittoIncomeIntegrationDialog();
		initLoginDialog();
	}
	
	/**
	 * Built once and reused: OK opens RegistActivity and Cancel dismisses the dialog.
	 */
	public final void initLoginDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.please_login_first);
		builder.setPositiveButton(R.string.login_button_title, new LoginDialogOkListener(this));
		builder.setNegativeButton(R.string.button_cancel, new LoginDialogCancelListener(this));
		loginDialog = builder.create();
	}
	
	public final void inittoIncomeIntegrationDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.no_enough_integration_to_income_intefration);
		builder.setPositiveButton(R.string.to_income_intefration, new IncomeDialogOkListener(this));
		builder.setNegativeButton(R.string.button_cancel, new IncomeDialogCancelListener(this));
		incomeDialog = builder.create();
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves to the previous page in the WebView's history while one exists, and the key
		// is consumed. With no history, the key falls through to default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
