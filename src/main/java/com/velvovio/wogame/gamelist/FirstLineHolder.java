/*
 * Caches the two views of the header row (order area and introduction text) so getView can reuse a
 * recycled header without looking them up again.
 */
package com.velvovio.wogame.gamelist;

import android.widget.LinearLayout;
import android.widget.TextView;

final class FirstLineHolder {
	final GamePackageAdapter adapter;
	
	LinearLayout orderLayout;
	
	TextView introView;
	
	FirstLineHolder(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}
}
