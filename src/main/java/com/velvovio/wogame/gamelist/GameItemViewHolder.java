package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 游戏列表项相关控件的容器
 *
 */
final class GameItemViewHolder {
	/** 适配器的引用 */
	final GameListAdapter adapter;
	/** 整个列表项的容器 */
	RelativeLayout rootLayout;
	/** 游戏图标 */
	ImageView iconView;
	/** 新或者热门标识 */
	ImageView badgeIcon;
	/** 游戏名称 */
	TextView nameText;
	/** 分享按钮 */
	ImageView actionIcon;
	/** 游戏标签 */
	TextView typeText;
	/** 游戏大小 */
	TextView sizeText;
	/** 游戏积分 */
	TextView integrationText;
	/** 游戏描述信息 */
	TextView titleView;
	/** 游戏信息 */
	LinearLayout infoLayout;
	/** 按钮(开始下载，打开）*/
	LinearLayout buttonLayout;
	/** 进度条 */
	RelativeLayout progressLayout;
	/** 进度条主体 */
	ProgressBar progressBar;
	LinearLayout footerLayout;
	TextView footerText;
	ImageView footerIcon;
	TextView footerSubText;
	
	TextView actionText;
	
	LinearLayout extraLayout;
	TextView extraText;
	ImageView extraIcon;
	
	ImageView statusIcon;
	
	GameItemViewHolder(GameListAdapter adatper) {
		this.adapter = adatper;
	}
}
