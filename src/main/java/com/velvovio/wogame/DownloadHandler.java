/*
 * Handler through which a download reports back to the push activity, whether by progress updates,
 * completion, or failure.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
    final PushActivity activity;

    DownloadHandler(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.arg1 is read as a percentage. For example, arg1 = 42 moves the bar to 42 and
                // sets the text to the fixed prefix followed by "42%".
                activity.updateProgressDialog.setProgress(msg.arg1);
                activity.updateProgressDialog.setMessage((new StringBuilder("\u5DF2\u4E0B\u8F7D")).append(msg.arg1).append("%").toString());
                break;

            case 1:
                // Case 1 is completion: the progress dialog is closed and the activity finishes.
                activity.updateProgressDialog.dismiss();
                activity.finish();
                break;

            case 2:
                activity.showDownloadErrorToast();
                // On failure the toast is shown first, then message 2 is queued on messageHandler
                // for three seconds later, and then the progress dialog is closed.
                activity.messageHandler.sendEmptyMessageDelayed(2, 3000L);
                activity.updateProgressDialog.dismiss();
                break;
        }
    }
}
