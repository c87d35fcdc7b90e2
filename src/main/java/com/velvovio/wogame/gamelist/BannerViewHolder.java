/*
 * Holds the views of the banner header of GameListAdapter2 so they are looked up once. The
 * auto-scroll handler reaches the pager through owner.bannerHolder.pager.
 */
package com.velvovio.wogame.gamelist;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.view.ChildViewPager;

// 轮播持有者
final class BannerViewHolder {
	final GameListAdapter2 owner;

	BannerViewHolder(GameListAdapter2 paramGameListAdapter2) {
		this.owner = paramGameListAdapter2;
	}

	// 轮播图
	ChildViewPager pager;

	// 轮播的游戏名称
	TextView titleText;

	// 显示小圆点的linearlayout
	LinearLayout indicatorLayout;

	// 轮播图最外边的布局
	RelativeLayout bannerLayout;

	ProgressBar progress;
}
