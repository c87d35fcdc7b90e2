/*
 * Drives LogoActivity's updateProgressDialog from download messages. Message 0 shows the
 * percentage in arg1. Message 1 closes the dialog and finishes the activity. Message 2 shows an
 * error toast, sends message 2 to the activity's handler 3000 ms later, and closes the dialog.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;

final class DownloadProgressHandler extends Handler {

	final LogoActivity activity;

	DownloadProgressHandler(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.updateProgressDialog.setProgress(msg.arg1);
			activity.updateProgressDialog.setMessage("已下载" + msg.arg1 + "%");
			break;
		case 1:
			activity.updateProgressDialog.dismiss();
			activity.finish();
			break;
		case 2:
			LogoActivity.showDownloadErrorToast(activity);
			activity.handler.sendEmptyMessageDelayed(2, 3000);
			activity.updateProgressDialog.dismiss();
			break;
		}
	}
}
