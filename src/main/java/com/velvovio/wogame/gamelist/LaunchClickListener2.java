/*
 * Starts an installed game from a ranking row by asking PackageManager for the launch intent of
 * the row's packagename.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Map;

final class LaunchClickListener2 implements View.OnClickListener {
	private final int position;
	final RankingListAdapter adapter;

	LaunchClickListener2(RankingListAdapter rankinglistadapter, int i) {
		adapter = rankinglistadapter;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		String s = String.valueOf(((Map) adapter.items.get(position))
				.get("packagename"));
		PackageManager packagemanager = adapter.activity.getPackageManager();
		Intent intent = packagemanager.getLaunchIntentForPackage(s);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, and the tap then does nothing.
		if (intent != null)
			adapter.activity.startActivity(intent);
	}
}
