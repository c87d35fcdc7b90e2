package com.velvovio.wogame.sindingmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 首页的左右滑动菜单：中间界面与右侧菜单放在一个 SlidingMenu2 中，
 * showRightView 把中间界面向左推开露出右侧菜单，showCenterView 推回。
 */
public class SlidingMenu extends FrameLayout {
	private final SlidingMenu2 slidingView;

	public SlidingMenu(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		slidingView = new SlidingMenu2(context);
		addView(slidingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 右侧菜单的宽度，即打开菜单时中间界面移动的距离 */
	public void setAlignScreenWidth(int width) {
		slidingView.setMenuWidth(width);
	}

	public void setCenterView(View view) {
		slidingView.setCenterView(view);
	}

	public void setRightView(View view) {
		slidingView.setRightView(view);
	}

	public void showCenterView() {
		slidingView.closeMenu();
	}

	public void showRightView() {
		slidingView.openMenu();
	}

	public void setOnScrollOpenListener(OnMenuScrollOpenListener listener) {
		slidingView.setOnScrollOpenListener(listener);
	}

	public void setOnScrollCloseListener(OnMenuScrollCloseListener listener) {
		slidingView.setOnScrollCloseListener(listener);
	}
}
