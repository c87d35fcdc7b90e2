package com.velvovio.wogame.sindingmenu;

/**
 * 右侧菜单滑动打开完成时的回调
 */
public interface OnMenuScrollOpenListener {
	void onScrollOpen(SlidingMenu2 view);
}
