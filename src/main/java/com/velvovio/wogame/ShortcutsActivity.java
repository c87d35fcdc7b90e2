/*
 * Opens a fixed site in a full-screen WebView with JavaScript, DOM storage, database and app cache
 * enabled. Page, chrome and download events go to helper classes that are given this activity. The
 * back key walks the web history first, and when there is none it asks for confirmation through a
 * dialog that can only be closed with its buttons. A reload button id restarts LogoActivity and
 * finishes this screen.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;

/**
 * wap 游戏快捷方式启动页面
 */
public class ShortcutsActivity extends Activity implements View.OnClickListener {
	// 当前Activity的上下文
	final Activity activity = this;
	// 网页浏览器
	WebView webView;
	//进度条
	ProgressBar progressBar;
	// 游戏图标控件
	private ImageView gameIconView;


	/**
	 * 重新加载
	 */
	@Override
	public void onClick(View view) {
		// Only the relaunch button is handled: it opens LogoActivity again and closes this screen.
		if (view.getId() == R.id.web_game_login_again_button) {
			this.startActivity(new Intent(ShortcutsActivity.this,
					LogoActivity.class));
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.wap_webView);
		progressBar = (ProgressBar)findViewById(R.id.web_progressBar);
		gameIconView = (ImageView) findViewById(R.id.web_game_icon_imageView);
		findViewById(R.id.web_game_title_layout);
		findViewById(R.id.web_game_login_again_button);
		// The progress bar and game icon start hidden.
		progressBar.setVisibility(View.GONE);	
		gameIconView.setVisibility(View.GONE);	
		gameIconView.setImageResource(R.drawable.icon);
		
		WebSettings webSettings = webView.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// 不显示内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 不允许网页缩放
		webSettings.setSupportZoom(false);
		//设置布局算法
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDefaultTextEncodingName("utf-8");//设置文本编码
		// With LOAD_DEFAULT, cached pages are used or refetched according to their HTTP cache
		// headers.
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认使用缓存
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置js自动打开窗口
		webSettings.setUseWideViewPort(true);//支持viewport
		webSettings.setLoadWithOverviewMode(true); //内容缩放至屏幕宽度
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);			
		//开启硬件加速
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// 滚动条样式
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置网络开关
		webView.setNetworkAvailable(true);
		// 设置Web视图
		webView.setWebChromeClient(new ShortcutsWebChromeClient(this));
		// Page navigation and download requests are handled by these helper classes rather than
		// the default browser.
		webView.setWebViewClient(new ShortcutsWebViewClient(this));
		webView.setDownloadListener(new WebPageDownloadListener(this));

		webView.loadUrl("http://game.wo.com.cn");
	}
	

	/**
	 * 返回按下事件 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	  // Returning true marks the back key as consumed, so the activity is not closed by default
	  // handling.
	  boolean flag = true; 
	  if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	      // The back key goes to the previous page while web history remains.
	      if (webView.canGoBack()) {//如果有返回上个页面
		    webView.goBack();
	      }else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		
			builder.setTitle(R.string.exit_notice_title);
			builder.setMessage(R.string.exit_webpage_detail);
			//绑定事件
			DialogInterface.OnClickListener btnListener1 = new ShortcutsExitClick(this);
			DialogInterface.OnClickListener btnListener2 = new ShortcutsDialogDismissClick(this);
			builder.setPositiveButton(R.string.button_confirm, btnListener1);
			builder.setNegativeButton(R.string.button_cancel, btnListener2);
			// The dialog ignores touches outside it and the back key, so the user must choose
			// confirm or cancel.
			Dialog m = builder.create();			
			m.show();	
			m.setCanceledOnTouchOutside(false);
			m.setCancelable(false);
		  }
	  }else {
	    // Every other key falls through to the default handling.
	    flag = super.onKeyDown(keyCode, event);  
	  } 
	  return flag;  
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
}
