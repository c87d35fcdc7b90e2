/*
 * Starts installing a game that has already been downloaded. It builds a file URI for "gamename"
 * plus ".apk" under the "wogame/file" folder of external storage. It then fires a VIEW intent with
 * the Android package-archive MIME type, which hands the file to the system installer.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Map;

final class InstallClickListener2 implements View.OnClickListener {
	
	private final int position;
	final GameListAdapter2 adapter;
	
	InstallClickListener2(GameListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView) {
		StringBuilder localStringBuilder = new StringBuilder(String.valueOf(String.valueOf(((Map)this.adapter.games
				.get(this.position)).get("gamename"))));
		String str1 = ".apk";
		String str2 = localStringBuilder.append(str1).toString();
		Intent localIntent = new Intent("android.intent.action.VIEW");
		// The path depends only on the game's "gamename". A game named "Tank" maps to the external
		// storage root, then "wogame/file/", a separator and "Tank.apk".
		String str3 = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + str2;
		localIntent.setDataAndType(Uri.parse(str3), "application/vnd.android.package-archive");
		this.adapter.activity.startActivity(localIntent);
	}
}
