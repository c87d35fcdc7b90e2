/*
 * Ignores page load progress; the progress bar follows page start, finish and error in
 * ShortcutsWebViewClient instead.
 */
package com.velvovio.wogame;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ShortcutsWebChromeClient extends WebChromeClient {

	final ShortcutsActivity activity;

	ShortcutsWebChromeClient(ShortcutsActivity shortcutsActivity) {
		this.activity = shortcutsActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
	}

}
