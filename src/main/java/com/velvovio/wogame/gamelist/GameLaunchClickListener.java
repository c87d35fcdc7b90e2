/*
 * Starts an installed game by asking the package manager for the launch intent of the row's
 * packagename.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import java.util.Map;

final class GameLaunchClickListener implements View.OnClickListener {
	final GameListAdapter4 adapter;
	
	GameLaunchClickListener(final GameListAdapter4 gamelistadapter4, final int position) {
		this.adapter = gamelistadapter4;
		this.position = position;
	}

	private final int position;

	public final void onClick(final View view) {
		String packageName = String.valueOf(((Map) this.adapter.games.get(this.position)).get("packagename"));
        Intent localIntent = this.adapter.activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and the tap then does nothing.
        if (localIntent != null) {
            this.adapter.activity.startActivity(localIntent);
        }
	}

}
