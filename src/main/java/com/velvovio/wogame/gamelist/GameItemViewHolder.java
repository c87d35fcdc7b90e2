/*
 * Holds references to the child views of one game row, together with its adapter, and has no logic
 * of its own; code outside this class fills and reads every field.
 */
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
	/** 下载/安装/启动按钮区域 */
	RelativeLayout downloadLayout;
	/** 游戏图标 */
	ImageView iconImage;
	/** 免流量标识 */
	ImageView freeflowImage;
	/** 游戏名称 */
	TextView nameText;
	/** 下载按钮图标 */
	ImageView downloadImage;
	/** 游戏标签 */
	TextView typeText;
	/** 游戏大小 */
	TextView sizeText;
	/** 下载进度 */
	TextView progressText;
	/** 游戏描述信息 */
	TextView gameMessageText;
	/** 游戏信息 */
	LinearLayout gameMessageLayout;
	/** 第一个功能按钮(详情）*/
	LinearLayout firstFunctionLayout;
	/** 功能按钮栏 */
	RelativeLayout functionLayout;
	/** 进度条主体 */
	ProgressBar scheduleProgressBar;
	LinearLayout secondFunctionLayout;
	TextView firstFunctionText;
	ImageView firstFunctionImage;
	TextView secondFunctionText;
	
	TextView downloadText;
	
	LinearLayout thirdFunctionLayout;
	TextView thirdFunctionText;
	ImageView secondFunctionImage;
	
	ImageView thirdFunctionImage;
	
	/**
	 * The adapter reference is fixed here, while every view field stays null until something
	 * assigns it, so callers must assign before reading.
	 */
	GameItemViewHolder(GameListAdapter adatper) {
		this.adapter = adatper;
	}
}
