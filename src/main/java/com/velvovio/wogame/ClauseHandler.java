/*
 * Turns numbered messages from ClauseActivity's tasks into UI changes. Message 0 confirms a
 * submitted comment and clears both input fields, 1 and 2 close the wait dialog and toast an
 * error, 3 shows the clause text in place of the loading area, and 4 swaps the progress bar for
 * the failure panel.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 提交意见及加载条款的处理
 * 
 */
final class ClauseHandler extends Handler {
	final ClauseActivity activity;

	ClauseHandler(ClauseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理消息的监听
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0: {
				activity.waitDialog.dismiss();
				// 提示感谢用户的提交
				activity.showToast(activity.getResources().getString(R.string.response_submit_success));
				// 清空输入框
				activity.contentEdit.setText("");
				activity.emailEdit.setText("");
				break;
			}
			case 1: {
				// 关闭进度旋转对话框
				activity.waitDialog.dismiss();
				// Senders must put message 1's text in the data Bundle under "error_msg", not in
				// obj.
				String errorMessage = msg.getData().getString("error_msg");
				activity.showToast(errorMessage);
				break;
			}
			case 2: {
				// 关闭进度旋转对话框
				activity.waitDialog.dismiss();
				activity.showToast(activity.getResources().getString(R.string.connect_timeout_exit_notice));
				break;
			}
			case 3: {
				activity.progressLayout.setVisibility(View.GONE);
				// String.valueOf turns a null obj into the text "null".
				activity.messageView.setText(String.valueOf(msg.obj));
				break;
			}
			case 4: {
				activity.progressBar.setVisibility(View.GONE);
				activity.failedLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
