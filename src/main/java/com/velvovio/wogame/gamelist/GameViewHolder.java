/*
 * Caches the child views of one game-list row so GameListAdapter4 can rebind a recycled row
 * without looking its views up again.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 适配器里的ViewHolder对象, 用于存储listview里的控件, 防止频繁调用
 */
final class GameViewHolder {
	final GameListAdapter4 owner;
	
	GameViewHolder(GameListAdapter4 gameListAdapter) {
		owner = gameListAdapter;
	}
	 RelativeLayout rootLayout;
	 LinearLayout bottomLayout;
	 LinearLayout topLayout;
     TextView titleView;
     TextView typeView;
     TextView sizeView;
     TextView countView;
     ImageView iconView;
     ImageView arrowView;
     ImageView badgeView;
}
