/*
 * Starts installing a downloaded game package when a GameListAdapter3 row's install button is
 * clicked. It builds wogame/file/<gamename>.apk on external storage, checks that the path stays
 * inside that directory, and has the adapter's activity start a package-archive VIEW intent.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Map;

final class ListApkInstallClickListener implements View.OnClickListener {

	final GameListAdapter3 adapter;

	private final int position;

	ListApkInstallClickListener(GameListAdapter3 adapter2, int position) {
		super();
		this.adapter = adapter2;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		StringBuilder localStringBuilder = new StringBuilder(String.valueOf(String
				.valueOf(((Map) adapter.items.get(this.position)).get("gamename"))));
		String str = localStringBuilder.append(".apk").toString();
		File apkDir = new File(Environment.getExternalStorageDirectory(),
				"wogame/file");
		// Returns quietly when the name escapes the directory. The file's existence is not
		// checked.
		if (!isInsideDir(apkDir, new File(apkDir, str)))
			return;
		Intent localIntent = new Intent("android.intent.action.VIEW");
		Uri localUri = Uri.parse("file://"
				+ Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "wogame/file/" + File.separator + str);
		localIntent.setDataAndType(localUri,
				"application/vnd.android.package-archive");
		this.adapter.context.startActivity(localIntent);
	}

	/**
	 * Canonical paths resolve ".." and links. The added separator makes wogame/file2 fail a prefix
	 * test against wogame/file, and an IOException during resolution counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

}
