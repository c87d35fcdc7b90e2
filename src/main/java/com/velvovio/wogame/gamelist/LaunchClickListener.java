/*
 * Launches an installed game by asking the package manager for the launcher intent of the game's
 * "packagename". When that lookup returns null, as for a package that is not installed or has no
 * launchable activity, the click does nothing.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import java.util.Map;

final class LaunchClickListener implements View.OnClickListener {
	
	private final int position;
	final GameListAdapter2 adapter;
	
	LaunchClickListener(GameListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView) {
		
		String packagename = String.valueOf(((Map)adapter.games.get(this.position)).get("packagename"));
		Intent localIntent = adapter.activity.getPackageManager().getLaunchIntentForPackage(packagename);
		if (localIntent != null)
			adapter.activity.startActivity(localIntent);
	}
}
