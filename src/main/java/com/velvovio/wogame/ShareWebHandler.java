/*
 * Handles posting results for ShareWebActivity. Codes 0 and 1 dismiss the progress dialog, toast
 * success or failure, and finish the activity. Code 2 only asks for content, keeping the screen
 * and dialog as they are, and other codes are ignored.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ShareWebHandler extends Handler {

	final ShareWebActivity activity;

	ShareWebHandler(ShareWebActivity shareWebActivity) {
		this.activity = shareWebActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "发送微博成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (msg.what == 1) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, "发送微博失败", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (msg.what == 2) {
			Toast.makeText(activity, "请输入发布内容！", Toast.LENGTH_SHORT).show();
		}
	}

}
