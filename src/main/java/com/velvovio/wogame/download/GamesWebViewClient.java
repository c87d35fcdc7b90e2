/*
 * Reports page-load events to the GamesView's uiHandler as codes: 2 when a page starts, 1 when it
 * finishes and 0 on a load error. GamesHandler turns these into showing or hiding the progress bar
 * or loading the error page.
 */
package com.velvovio.wogame.download;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GamesWebViewClient extends WebViewClient {

	final GamesView games;

	GamesWebViewClient(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		games.uiHandler.sendEmptyMessage(1);
	}
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		games.uiHandler.sendEmptyMessage(2);
	}
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The error code and failing URL are not passed on, so every error leads to the same
		// bundled error page.
		Message msg = new Message();
		msg.what = 0;
		games.uiHandler.sendMessage(msg);
	}
}
