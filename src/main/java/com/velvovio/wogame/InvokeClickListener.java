package com.velvovio.wogame;

import android.view.View;

/**
 * 点击后调用登录方式的事件监听器
 * 
 */
final class InvokeClickListener implements View.OnClickListener {
	final UserActivity activity;

	InvokeClickListener(UserActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hands the click to the activity's login-style flow.
	 */
	@Override
	public final void onClick(View paramView) {
		activity.invokeLoginStyle();
	}
}
