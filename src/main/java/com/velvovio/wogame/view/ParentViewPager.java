package com.velvovio.wogame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 外层 ViewPager：手指落在内层 ChildViewPager 上时，横向滑动交给内层翻页，外层不翻页。
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v != this && v instanceof ChildViewPager) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
