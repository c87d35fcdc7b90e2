/*
 * Receives WebView progress updates for WebPageActivity and ignores them, so the progress bar
 * follows only the messages from WebPageClient and WebPageHandler.
 */
package com.velvovio.wogame;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度的回调, 当前不做处理
 * 
 */
final class WebProgressClient extends WebChromeClient {
	final WebPageActivity activity;

	WebProgressClient(WebPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
	}
}
