/*
 * Click listener that starts the installed app named by the "packagename" entry of gameInfo.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.view.View;

final class LaunchAppListener implements View.OnClickListener {
	final GameDetailView owner;

	LaunchAppListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(View paramView) {
		String str = String.valueOf(this.owner.gameInfo.get("packagename"));
		// getLaunchIntentForPackage returns null when the package has no launcher activity.
		Intent localIntent1 = this.owner.activity.getPackageManager().getLaunchIntentForPackage(str);
		this.owner.activity.startActivity(localIntent1);
	}
}
