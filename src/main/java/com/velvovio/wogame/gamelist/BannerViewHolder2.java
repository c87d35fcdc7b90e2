/*
 * Holds the banner row's views that the adapter and the auto-scroll handler reach: the pager, its
 * dot strip, and the loading or retry area.
 */
package com.velvovio.wogame.gamelist;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.view.ChildViewPager;

final class BannerViewHolder2 {
	LinearLayout pointLayout;
	ChildViewPager viewPager;
	RelativeLayout progressLayout;
	TextView progressText;
	ProgressBar progressBar;
	final SpecialTopicAdapter2 adapter;

	BannerViewHolder2(SpecialTopicAdapter2 adapter) {
		this.adapter = adapter;
	}
}
