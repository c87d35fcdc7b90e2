/*
 * Launches an installed game whose row is in the SOFTOK state. The game's package name is used to
 * ask the package manager for its launch intent.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import java.util.Map;

final class StartGameClickListener implements View.OnClickListener {
	final GamePackageAdapter adapter;
	
	private final int position;
	
	StartGameClickListener(GamePackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// A missing "packagename" key turns into the string "null", so no launch intent is found
		// and the click is ignored.
		final String str = String
				.valueOf(((Map)adapter.gameList.get(position-1))
						.get("packagename"));
		final Intent intent1 = adapter.activity
				.getPackageManager().getLaunchIntentForPackage(str);
		// getLaunchIntentForPackage returns null when no launcher activity exists, and
		// the launch is then skipped.
		if (intent1 == null) {
			return;
		}
		adapter.activity.startActivity(intent1);
	}
}
