/*
 * A screen for editing share text before posting it. It is filled from the "content" extra and
 * also reads "accessToken", "flag" and "oauth" from the intent. Send shows a progress dialog and
 * starts one of two runnables on a new thread, chosen by the flag. Request results come back
 * through the RequestListener callbacks, which show a toast through runOnUiThread and then finish
 * the activity.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.tencent.weibo.f.a;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 微博分享编辑界面
 */

public class ShareWebActivity extends Activity implements View.OnClickListener, RequestListener {
	SharedPreferences settings;
	EditText messageEditText;
	Button sendButton;
	Button backButton;
	a oauthInfo;
	String content;
	int shareType;

	com.weibo.sdk.android.Oauth2AccessToken weiboSession;
	ProgressDialog progressDialog;
	com.weibo.sdk.android.a.a weiboHelper;
	String accessToken;
	
	//处理器
	final Handler handler = new ShareWebHandler(this);
	//微博传输
	final Runnable shareRunnable = new WeiboPostRunnable(this);
	//微博同步更新
	final Runnable shareWithTokenRunnable = new WeiboUpdateRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, which is what the platform
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_web);
		//读取配置
		settings = getSharedPreferences("Setting", 0);
		messageEditText = (EditText) findViewById(R.id.share_web_msg_et);
		sendButton = (Button) findViewById(R.id.share_web_send_btn);
		backButton = (Button) findViewById(R.id.share_web_back);
		//获取分享内容
		content = getIntent().getStringExtra("content");
		messageEditText.setText(content);
		
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		accessToken = this.getIntent().getStringExtra("accessToken");
		//分享类型
		shareType = this.getIntent().getIntExtra("flag", -1);
		// Null when the extra is absent.
		oauthInfo = (a) this.getIntent().getSerializableExtra("oauth");
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.wait_dialog_title);		
	}
	//按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_web_back:
			this.finish();
			break;
		case R.id.share_web_send_btn:
			//分享消息
			switch (shareType) {
			// Flag 0 posts through the token-based runnable.
			case 0:
				progressDialog.show();
				new Thread(shareWithTokenRunnable).start();			
				break;
			// Flag 1 uses the other runnable.
			case 1:			
				progressDialog.show();
				new Thread(shareRunnable).start();				
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Returns the first non-loopback address of the first interface that has one, in enumeration
	 * order. It can be IPv4 or IPv6, and it is null if none is found or the lookup throws.
	 */
	public static String getHostIp() {
		   try {
		    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		      NetworkInterface intf = en.nextElement();
		      for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		       InetAddress inetAddress = enumIpAddr.nextElement();
		       if (!inetAddress.isLoopbackAddress()) {
		        return inetAddress.getHostAddress();
		       }
		      }
		     }
		    } catch (SocketException e) {
		    } catch (Exception e) {
		     
		    }
		  return null;
		 }
	//请求完成
	@Override
	public void onComplete(String arg0) {
		// Toasts must be shown on the UI thread, and runOnUiThread works whichever thread delivers
		// the callback.
		runOnUiThread(new ShareSuccessToast(this));
		finish();
	}
    //异常
	@Override
	public void onError(WeiboException arg0) {
		// On an API error, a failure toast is shown and the screen is closed.
		runOnUiThread(new ShareFailToastFirst(this));
		finish();
		
	}
	//IO异常
	@Override
	public void onIOException(IOException arg0) {
		// On I/O failure, a different failure toast is shown and the screen is closed.
		runOnUiThread(new ShareFailToastSecond(this));
		finish();
		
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
