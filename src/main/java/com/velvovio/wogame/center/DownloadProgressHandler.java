/*
 * Drives the owner's updateDialog. Message 0 sets the progress and text from arg1, message 1
 * dismisses the dialog, and message 2 shows the download error toast and then dismisses it.
 */
package com.velvovio.wogame.center;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class DownloadProgressHandler extends Handler {
	final RightFragment owner;

	DownloadProgressHandler(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// arg1 is a percentage; for example, 45 sets progress 45 and the text 已下载45%.
			owner.updateDialog.setProgress(message.arg1);
			owner.updateDialog.setMessage((new StringBuilder()).append(
					"已下载")
					.append(message.arg1).append("%").toString());
			break;
		case 1:
			owner.updateDialog.dismiss();
			break;
		case 2:
			Toast.makeText(owner.activity,
					R.string.download_wogame_error, 0).show();
			owner.updateDialog.dismiss();
			break;
		}
	}

}
