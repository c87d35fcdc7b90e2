/*
 * Drives ShortcutsActivity's progress bar from page events: it is visible when a page starts and
 * invisible when the page finishes or fails. A failure also shows a toast of the web_load_error
 * text followed by the error description.
 */
package com.velvovio.wogame;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class ShortcutsWebViewClient extends WebViewClient {

	final ShortcutsActivity activity;

	ShortcutsWebViewClient(ShortcutsActivity shortcutsActivity) {
		this.activity = shortcutsActivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift.
		activity.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity, activity.getString(R.string.web_load_error) + description, Toast.LENGTH_SHORT).show();
		activity.progressBar.setVisibility(View.INVISIBLE);
	}

}
