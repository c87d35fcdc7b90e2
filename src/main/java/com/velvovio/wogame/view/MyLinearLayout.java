package com.velvovio.wogame.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签流式布局：子控件从左到右排列，一行放不下（超过 lineWidth 或父控件给的宽度）就换到下一行。
 */
public class MyLinearLayout extends LinearLayout {
	private final int lineWidth;
	private final int spacing;

	public MyLinearLayout(Context context, int lineWidth) {
		super(context);
		this.lineWidth = lineWidth;
		spacing = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = lineWidth;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			maxWidth = Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec));
		}
		int contentWidth = Math.max(0, maxWidth - getPaddingLeft() - getPaddingRight());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		int[] size = arrange(contentWidth, false);
		setMeasuredDimension(
				resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** 按行排列子控件，返回所用的宽和高；layout 为 true 时同时摆放子控件 */
	private int[] arrange(int width, boolean layout) {
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y,
						getPaddingLeft() + x + w, getPaddingTop() + y + h);
			}
			usedWidth = Math.max(usedWidth, x + w);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
		return new int[] { usedWidth, y + lineHeight };
	}
}
