package com.velvovio.wogame.view;

/**
 * ChildViewPager 轻点（按下后未滑动即抬起）的回调
 */
public interface OnSingleTouchListener {
	/**
	 * @param position 被点击时 ViewPager 的当前页
	 */
	void onSingleTouch(int position);
}
