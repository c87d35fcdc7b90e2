package com.velvovio.wogame.util;

import android.content.Context;

/**
 * dip 与 px 换算
 */
public final class DensityUtil {
	public static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
