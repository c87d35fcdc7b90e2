/*
 * Applies WebPageActivity's page-state messages. Message 0 loads the bundled error page, 1
 * destroys the WebView and finishes, 2 reloads mobileUrl, 3 hides the progress bar and 4 shows it.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 处理网页开始加载和加载完毕消息的消息处理器
 * 
 */
final class WebPageHandler extends Handler {
	final WebPageActivity activity;

	WebPageHandler(WebPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 负责处理网页加载开始和加载完毕的消息, 同时也负责处理退出和刷新浏览器的消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 加载失败页面, 同时隐藏进度条
			activity.webView.loadUrl("file:///android_asset/html/error.html");
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// 退出浏览器
			activity.webView.removeAllViews();
			activity.webView.destroy();
			activity.finish();
			break;
		case 2:
			// 刷新网页
			activity.webView.clearView();
			activity.webView.loadUrl(activity.mobileUrl);
		// Case 2 has no break, so a refresh falls into case 4 and also shows the progress bar.
		case 4:
			// 设置进度条的显示为正在转动
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 隐藏进度条
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
