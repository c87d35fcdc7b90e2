/*
 * Performs the same launch as LaunchAppListener, but reaches the GameDetailView through a
 * DownloadStatusHandler's owner field; that handler installs this listener once the game's package
 * appears.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.view.View;

final class LaunchGameListener implements View.OnClickListener {
	final DownloadStatusHandler owner;

	LaunchGameListener(DownloadStatusHandler paramDownloadStatusHandler) {
		this.owner = paramDownloadStatusHandler;
	}

	public final void onClick(View paramView) {
		String str = String.valueOf(this.owner.owner.gameInfo.get("packagename"));
		Intent localIntent1 = this.owner.owner.activity.getPackageManager().getLaunchIntentForPackage(str);
		this.owner.owner.activity.startActivity(localIntent1);
	}
}
