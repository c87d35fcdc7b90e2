package com.velvovio.wogame.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Opens the system installer for wogame/file/<gamename>.apk, the file the download wrote.
 */
final class InstallClickListener implements View.OnClickListener {
	final GameDetailView owner;

	InstallClickListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(View paramView) {
		String str = String.valueOf(this.owner.gameInfo.get("gamename")) + ".apk";
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "wogame/file/" + File.separator + str), "application/vnd.android.package-archive");
		this.owner.activity.startActivity(localIntent);
	}
}
