/*
 * Finishes the UserActivity when the view is clicked, closing that screen.
 */
package com.velvovio.wogame;

import android.view.View;

/**
 * 结束当前用户中心模块的事件监听器
 * 
 */
final class FinishClickListener3 implements View.OnClickListener {
	final UserActivity activity;

	FinishClickListener3(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
