/*
 * Applies page-loading states to the GamesView on the handler's thread. Code 0 shows the bundled
 * error page, 1 hides the progress bar, 2 shows it, and 3 reloads currentUrl. GamesWebViewClient
 * sends codes 0 to 2 and GamesJsBridge sends 3, so those callbacks never touch the views directly.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

final class GamesHandler extends Handler {

	final GamesView games;

	GamesHandler(GamesView games) {
		this.games = games;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				games.webView.loadUrl("file:///android_asset/html/gameerror.html");
				games.progressBar.setVisibility(ProgressBar.INVISIBLE);
				break;
			case 1:
				games.progressBar.setVisibility(ProgressBar.INVISIBLE);
				break;
			case 2:
				games.progressBar.setVisibility(ProgressBar.VISIBLE);
				break;
			case 3:
				// The old content is blanked before currentUrl is loaded again.
				games.webView.clearView();
				games.webView.loadUrl(games.currentUrl);
				games.progressBar.setVisibility(ProgressBar.VISIBLE);
				break;
			default:
				break;
		}
	}
}
