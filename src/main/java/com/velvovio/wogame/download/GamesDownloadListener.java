package com.velvovio.wogame.download;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file link tapped in the game centre page is handed to the system to open.
 */
final class GamesDownloadListener implements DownloadListener {
	final GamesView owner;

	GamesDownloadListener(GamesView paramGamesView) {
		this.owner = paramGamesView;
	}

	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		this.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
