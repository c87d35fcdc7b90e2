/*
 * Caches the views of one GamePackageAdapter row: layout, download button, game icon, name, type,
 * size and free-flow icon, along with the owning adapter.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemHolder {
	RelativeLayout rowLayout;
	LinearLayout downloadLayout;
	ImageView downloadIcon;
	TextView downloadText;
	LinearLayout gameMessageLayout;
	ImageView gameIcon;
	TextView gameName;
	TextView gameType;
	TextView gameSize;
	ImageView freeFlowIcon;
	final GamePackageAdapter adapter;

	ItemHolder(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}
}
