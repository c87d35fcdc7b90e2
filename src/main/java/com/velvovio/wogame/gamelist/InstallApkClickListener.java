package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Map;

final class InstallApkClickListener implements View.OnClickListener {
	final GameListAdapter adapter;
	private final int position;

	InstallApkClickListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		final String apkName = new StringBuilder(String.valueOf(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gamename")))).append(".apk")
				.toString();
		final String apkPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator)
				.append("wogame/file/").append(File.separator).append(apkName).toString();
		// A failed check returns silently, e.g. for a name containing "../"; file existence is not
		// checked here, so a missing file still reaches the installer.
		if (!isInsideApkFolder(new File(apkPath))) {
			return;
		}
		final Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.parse(new StringBuilder("file://").append(apkPath).toString()),
				"application/vnd.android.package-archive");
		this.adapter.activity.startActivity(intent);
	}

	/**
	 * Same rule as the adapter's check: the canonical path must start with the canonical folder
	 * plus a separator, and an IOException counts as outside.
	 */
	private static boolean isInsideApkFolder(final File file) {
		try {
			final File base = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/");
			return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}
}
