/*
 * Logs the user out on confirmation. It resets the shared login fields in AppConstants, sends a
 * local "user_logout" broadcast, and finishes the UserActivity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velvovio.wogame.app.AppConstants;

/**
 * 注销操作按钮的事件监听器
 * 
 */
final class LogoutClickListener implements DialogInterface.OnClickListener {
	final UserActivity activity;

	LogoutClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 清除用户的登录状态
		AppConstants.isLogin = false;
		AppConstants.phoneNumber = "";
		AppConstants.selectedTag = -1;
		AppConstants.userIntegration = 0;
		AppConstants.isDownloading = false;
		// 发送注销成功的广播给相关页面
		Intent intent = new Intent("user_logout");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		activity.finish();
	}
}
