/*
 * Holds the views of one category row, which shows two categories side by side; it is kept as the
 * row's tag so recycled rows reuse these lookups.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CategoryViewHolder {
	
	final CategoryListAdapter adapter;
	
	CategoryViewHolder(CategoryListAdapter categorylistadapter) {
		adapter = categorylistadapter;
	}

	TextView leftGameCount;
	TextView leftGames;
	LinearLayout leftLayout;
	ImageView leftIcon;
	TextView leftName;

	LinearLayout rightLayout;
	ImageView rightIcon;
	TextView rightGameCount;
	TextView rightName;
	TextView rightGames;
}
