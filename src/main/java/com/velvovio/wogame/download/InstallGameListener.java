package com.velvovio.wogame.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Opens the system installer for wogame/file/<gamename>.apk once the download has finished.
 */
final class InstallGameListener implements View.OnClickListener {
	final DownloadStatusHandler owner;

	InstallGameListener(DownloadStatusHandler paramDownloadStatusHandler) {
		this.owner = paramDownloadStatusHandler;
	}

	public final void onClick(View paramView) {
		String str = String.valueOf(this.owner.owner.gameInfo.get("gamename")) + ".apk";
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "wogame/file/" + File.separator + str), "application/vnd.android.package-archive");
		this.owner.owner.activity.startActivity(localIntent);
	}
}
