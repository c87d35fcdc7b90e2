/*
 * Plain holder for the views of one image-list row used with GameListAdapter2. It has no behavior
 * of its own; every field is assigned and read by outside code.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 图片列表的持有者
final class FeatureViewHolder {
	/**
	 * Only stored; nothing in the holder reads it.
	 */
	final GameListAdapter2 owner;

	FeatureViewHolder(GameListAdapter2 paramGameListAdapter2) {
		this.owner = paramGameListAdapter2;
	}

	// 一级父item
	RelativeLayout root;

	// 图片列表整个布局
	LinearLayout bottomLayout;

	// 图片列表左侧游戏图标
	ImageView leftIcon;

	// 第一个布局
	RelativeLayout overlay;

	// 第一个布局图标
	ImageView overlayIcon;

	// 图片列表右侧游戏图标
	ImageView rightIcon;

	// 第二个布局
	LinearLayout footer;

	// 用户信息
	LinearLayout infoLayout;
	// 用户头像
	ImageView thumb;

	// 图片cont内容
	LinearLayout container;

	// 第二个显示积分图片
	ImageView badge;

	// 第二个布局图标
	ImageView footerIcon;

	// 第二个布局文字近红的小旗帜
	ImageView image;

	ImageView extraIcon;

	// 第二个布局标题
	TextView footerTitle;

	// 第二个布局副标题
	TextView footerSubtitle;

	// 第二个布局详细
	TextView footerDetail;

	// 第二个布局备注
	TextView footerNote;

	// 用户名称
	TextView nameText;

	// 用户等级
	TextView statusText;

	// 用户积分
	TextView countText;

	TextView extraText;

}
