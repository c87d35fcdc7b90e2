/*
 * Starts the system package installer for a game whose APK is already on the device. The APK is
 * looked up by game name under the wogame/file folder of external storage.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Map;

final class InstallClickListener implements View.OnClickListener {
	final GamePackageAdapter adapter;
	
	private final int position;
	
	InstallClickListener(GamePackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		String name = String
				.valueOf(((Map)adapter.gameList.get(position-1))
						.get("gamename"));
		// The file name is the game name plus ".apk"; for example, "Chess" becomes "Chess.apk",
		// and a missing name gives "null.apk".
		String apkPath = name + ".apk";
		Intent intenList = new Intent("android.intent.action.VIEW");
		intenList.setDataAndType(Uri.parse("file://"
				+ Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator
				+ "wogame/file/" + File.separator + apkPath),
				"application/vnd.android.package-archive");
		adapter.activity.startActivity(intenList);
	}
}
