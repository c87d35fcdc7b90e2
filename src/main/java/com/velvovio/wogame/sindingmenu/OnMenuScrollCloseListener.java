package com.velvovio.wogame.sindingmenu;

/**
 * 滑回中间界面（右侧菜单关闭）完成时的回调
 */
public interface OnMenuScrollCloseListener {
	void onScrollClose(SlidingMenu2 view);
}
