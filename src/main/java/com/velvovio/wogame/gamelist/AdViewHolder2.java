/*
 * Caches the banner row's views from the viewpager layout and is stored as the row's tag, so a
 * recycled row skips the lookups; CategoryListAdapter also keeps the latest holder in adHolder for
 * AdRotateHandler.
 */
package com.velvovio.wogame.gamelist;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.view.ChildViewPager;

final class AdViewHolder2 {
	
	final CategoryListAdapter adapter;
	
	AdViewHolder2(CategoryListAdapter categorylistadapter) {
		adapter = categorylistadapter;
	}

	ChildViewPager pager;
	LinearLayout pointLayout;
	RelativeLayout progressLayout;
	TextView progressText;
	ProgressBar progressBar;
}
