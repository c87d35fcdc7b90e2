package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemHolder {
	RelativeLayout cardLayout;
	LinearLayout downloadLayout;
	ImageView downloadIcon;
	TextView nameView;
	LinearLayout infoLayout;
	ImageView iconView;
	TextView titleView;
	TextView typeView;
	TextView sizeView;
	ImageView tagIcon;
	final GamePackageAdapter adapter;

	ItemHolder(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}
}
