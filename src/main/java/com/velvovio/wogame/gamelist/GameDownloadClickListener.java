/*
 * Used for rows whose status says the package file is already present; it asks the system to open
 * that file as an Android package, which starts installation rather than a download.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Map;

final class GameDownloadClickListener implements View.OnClickListener {
	final GameListAdapter4 adapter;
	
	GameDownloadClickListener(final GameListAdapter4 gamelistadapter4, final int position) {
		this.adapter = gamelistadapter4;
		this.position = position;
	}

	private final int position;

	public final void onClick(final View view) {
		String gameName = String.valueOf(((Map) this.adapter.games.get(this.position)).get("gamename"));
		// The file name is the game's name plus ".apk", so "Chess" looks for Chess.apk in the
		// wogame/file folder on external storage.
		gameName = gameName + ".apk";
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "wogame/file/"
						+ File.separator + gameName),
				"application/vnd.android.package-archive");
		this.adapter.activity.startActivity(intent);
	}

}
