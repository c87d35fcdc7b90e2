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
	 * Asks the user to confirm the logout.
	 */
	@Override
	public final void onClick(View paramView) {
		UserActivity.showExitLoginDialog(activity);
	}
}
