/*
 * Positive button of the update prompt: the download is started through messageHandler code 9, not
 * directly from this callback.
 */
package com.velvovio.wogame.center;

import android.content.DialogInterface;

/**
 * 更新对话框的确定按钮，开始下载新版本
 *
 */
final class UpdateFailListener implements DialogInterface.OnClickListener {
	final RightFragment fragment;
	UpdateFailListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 发送开始下载的消息
		fragment.messageHandler.sendEmptyMessage(9);
	}
}
