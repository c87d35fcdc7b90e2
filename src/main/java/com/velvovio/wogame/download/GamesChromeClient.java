/*
 * The page-progress callback does nothing, so loading is shown only through the start and finish
 * messages that GamesWebViewClient sends.
 */
package com.velvovio.wogame.download;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class GamesChromeClient extends WebChromeClient {

	final GamesView games;

	GamesChromeClient(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		//这里不对进度进行提示
	}
}
