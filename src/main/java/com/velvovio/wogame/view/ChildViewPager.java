package com.velvovio.wogame.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在列表或父 ViewPager 中的轮播 ViewPager：按下时不让父控件拦截横向滑动（竖向滑动交还父控件），
 * 按下后未滑动即抬起时回调 OnSingleTouchListener 并传入当前页。
 */
public class ChildViewPager extends ViewPager {
	private final int touchSlop;
	private float downX;
	private float downY;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float dx = Math.abs(event.getX() - downX);
		float dy = Math.abs(event.getY() - downY);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dy > touchSlop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (onSingleTouchListener != null && dx < touchSlop && dy < touchSlop) {
				onSingleTouchListener.onSingleTouch(getCurrentItem());
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
