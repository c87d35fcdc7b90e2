/*
 * Forwards WebView page events to WebPageActivity's handler as numbered messages. Page start sends
 * 4 (progress bar shown) and page finish sends 3 (hidden). A load error sends 0, which makes
 * WebPageHandler load the bundled error page.
 */
package com.velvovio.wogame;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载监听接口的实现
 * 
 */
final class WebPageClient extends WebViewClient {

	final WebPageActivity activity;

	WebPageClient(WebPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 网页完成加载后的事件处理
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.handler.sendEmptyMessage(3);
	}

	/**
	 * 网页开始加载后的事件处理
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.handler.sendEmptyMessage(4);
	}

	/**
	 * 网页加载出现错误后的消息处理
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}
}
