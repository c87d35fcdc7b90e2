/*
 * Opens the system package installer for a ranking row's downloaded APK, found by the row's
 * gamename.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Map;

final class InstallClickListener3 implements
		android.view.View.OnClickListener {
	final RankingListAdapter adapter;
	private final int position;

	InstallClickListener3(RankingListAdapter rankinglistadapter, int i) {
		adapter = rankinglistadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		// The file name is gamename plus .apk; a row named Foo gives Foo.apk. A missing gamename
		// gives null.apk.
		String filename = (new StringBuilder(String.valueOf(String
				.valueOf(((Map) adapter.items.get(position)).get("gamename")))))
				.append(".apk").toString();
		Intent intent = new Intent("android.intent.action.VIEW");
		// Builds a file URI under the wogame/file folder of external storage and sets the APK MIME
		// type, so an installer handles the VIEW intent.
		intent.setDataAndType(Uri.parse((new StringBuilder("file://"))
				.append(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append(File.separator)
				.append("wogame/file/").append(File.separator)
				.append(filename).toString()),
				"application/vnd.android.package-archive");
		adapter.activity.startActivity(intent);
	}
}
