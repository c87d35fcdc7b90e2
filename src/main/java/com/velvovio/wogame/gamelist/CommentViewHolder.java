/*
 * Holds the looked-up child views of one comment row; CommentAdapter stores it as the row's tag so
 * recycled rows skip findViewById.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
	final CommentAdapter owner;
	ImageView userIcon;	//头像
	TextView userName;	//用户名字
	TextView dateView;	//日期
	ImageView star1View;	//第一颗星
	ImageView star2View;	//第2颗星
	ImageView star3View;	//第3颗星
	ImageView star4View;	//第4颗星
	ImageView star5View;	//第5颗星
	TextView commentView;	//评论内容
	
	CommentViewHolder(CommentAdapter commentAdapter) {
		owner = commentAdapter;
	}
}
