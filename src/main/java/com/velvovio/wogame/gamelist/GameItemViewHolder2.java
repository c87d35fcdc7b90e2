/*
 * Plain holder for one RecommendAdapter row's icon, three text views and container; the fields are
 * filled and read outside this class.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GameItemViewHolder2 {

	final RecommendAdapter owner;

	GameItemViewHolder2(RecommendAdapter paramRecommendAdapter) {
		super();
		this.owner = paramRecommendAdapter;
	}

	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	LinearLayout container;
}
