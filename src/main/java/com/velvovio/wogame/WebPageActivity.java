/*
 * Shows a web page in a WebView, loading the incoming "wapUrl" with a "mobile" query parameter
 * appended. When the user is logged in, that parameter carries the phone number encrypted by
 * AesUtil. onCreate builds the URL, configures the WebView and its helper clients, registers a
 * local receiver for login and logout broadcasts, and loads the page. onDestroy unregisters that
 * receiver. The back key walks the WebView history first, and only on the first page asks whether
 * to leave. onResume and onPause report to StatService.
 */
package com.velvovio.wogame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.AesUtil;

/**
 * To show the webview
 */
public class WebPageActivity extends Activity implements View.OnClickListener {
    WebView webView ;
    /**
     * mobileUrl starts as "" and is replaced in onCreate before it is loaded.
     */
    String url, mobileUrl = "";
    LocalBroadcastManager localBroadcastManager;
    int state = 0;
    final Activity activity = this;
    ProgressBar progressBar;
    private ImageView gameIcon;
    /**
     * The receiver and handler are built with this activity, and the receiver is listened to only
     * between onCreate and onDestroy.
     */
    BroadcastReceiver receiver = new LoginStateReceiver(this);
    Handler handler = new WebPageHandler(this);
    @Override
    public void onClick(View v) {
        // Only the login-again button is handled: it opens LogoActivity and finishes this
        // activity, so back does not return to this page.
        int viewId = v.getId();
        if(viewId == R.id.web_game_login_again_button) {
            this.startActivity(new Intent(this, LogoActivity.class));
            this.finish();
        }
    }
    /**
     * 初始化Webview
     * @param savedInstanceState
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // The "wapUrl" extra must be present, because indexOf is called on it at once.
        url = i.getStringExtra("wapUrl");

        //判断链接中是否已有参数问号
        if(url.indexOf("?") >= 0){
            // With a login, the encrypted phone number is appended. If encryption throws, the
            // parameter is left empty so the page still loads. For example, "a.html?x=1" becomes
            // "a.html?x=1&mobile=" plus the ciphertext, while "a.html" without a login becomes
            // "a.html?mobile=".
            if(AppConstants.isLogin){
                try {
                    mobileUrl = url+"&mobile=" + AesUtil.encrypt("AES_KEY_16_BYTES", AppConstants.phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                    mobileUrl = url +"&mobile=";
                }
            } else {
                mobileUrl = url +"&mobile=";
            }
        } else {
            if(AppConstants.isLogin){
                try {
                    mobileUrl = url+"?mobile=" + AesUtil.encrypt("AES_KEY_16_BYTES", AppConstants.phoneNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                    mobileUrl = url +"?mobile=";
                }
            } else {
                mobileUrl = url +"?mobile=";
            }
        }

        // The title bar is shown unless the caller passes IsShowTitle false.
        boolean isShowTitle = i.getBooleanExtra("IsShowTitle", true);

        this.setContentView(R.layout.activity_web_view);

        webView = (WebView) this.findViewById(R.id.wap_webView);
        progressBar = (ProgressBar) this.findViewById(R.id.web_progressBar);
        gameIcon = (ImageView) findViewById(R.id.web_game_icon_imageView);

        RelativeLayout gameTitleLayout = (RelativeLayout) findViewById(R.id.web_game_title_layout);
        TextView loginAgainButton = (TextView) findViewById(R.id.web_game_login_again_button);

        // The title bar and login-again button are used only when the incoming url equals this
        // exact string and the extra allows a title. The comparison is made against url, not
        // mobileUrl.
        if(url.equals("http://203.0.113.23:8001/cpz.aspx?cpid=YOUR_CP_ID")){
            if(isShowTitle) {
                gameTitleLayout.setVisibility(View.VISIBLE);
                loginAgainButton.setOnClickListener(this);
            }
        }

        //进度条默认不显示
        progressBar.setVisibility(View.GONE);
        // The game icon is given its image but stays hidden from the start.
        gameIcon.setVisibility(View.GONE);
        gameIcon.setImageResource(R.drawable.icon);

        WebSettings webSettings = webView.getSettings();
        // JavaScript, file access, DOM storage, databases, the app cache and geolocation are all
        // turned on, and zooming is turned off.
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
        webSettings.setLoadWithOverviewMode(true); // 缩放致屏幕的大小

        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Hardware acceleration is requested for the whole window, not just the WebView.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setNetworkAvailable(true);
        // Progress updates, page navigation and downloads are each passed to a helper that holds a
        // reference to this activity.
        webView.setWebChromeClient(new WebProgressClient(this));

        webView.setWebViewClient(new WebPageClient(this));

        webView.setDownloadListener(new WebPageDownloadListener(this));
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_login");
        intentFilter.addAction("user_logout");
        // Listens for "user_login" and "user_logout" on the local broadcast manager; onDestroy
        // unregisters the same receiver.
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        // The page is loaded from mobileUrl, the URL with the mobile parameter, not from the raw
        // wapUrl.
        webView.loadUrl(mobileUrl);
        WebSettings webSettings1 = webView.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        // A WebPageDialogs object becomes visible to page scripts under the name "BannerActivity".
        webView.addJavascriptInterface(new WebPageDialogs(this, (byte) 0), "BannerActivity");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page when there is one. Otherwise a confirmation
        // dialog opens. Either way true is returned, so the key never reaches the default handling
        // that would close the activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                // goBack()表示返回WebView的上一页面
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.exit_notice_title);
                builder.setMessage(R.string.exit_webpage_detail);
                builder.setPositiveButton(R.string.button_confirm, new ExitBrowserClickListener(this));
                builder.setNegativeButton(R.string.button_cancel, new CancelExitClickListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // The dialog ignores outside touches and the back key, so it closes only through
                // confirm or cancel.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);

        }

    }

    protected void onPause() {
        // StatService.onPause and onResume are called as a pair around the activity's visible
        // period.
        StatService.onPause(this);
        super.onPause();

    }

    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }
}
