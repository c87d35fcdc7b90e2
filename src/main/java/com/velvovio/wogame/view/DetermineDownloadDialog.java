package com.velvovio.wogame.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velvovio.wogame.R;

/**
 * 非 WiFi 网络下的下载确认框：确定则用手机网络立即下载（在新线程中运行下载任务），取消则不下载。
 */
public final class DetermineDownloadDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final Runnable task;

	public DetermineDownloadDialog(Activity activity, String message, Runnable task) {
		super(activity);
		this.task = task;
		setTitle(R.string.notice_dialog_title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, activity.getString(R.string.button_confirm), this);
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.button_cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			new Thread(task).start();
		}
	}
}
