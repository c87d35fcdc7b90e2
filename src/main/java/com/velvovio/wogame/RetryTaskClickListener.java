/*
 * A dialog button click runs the activity's showProgressTask on a fresh thread, then dismisses the
 * dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RetryTaskClickListener implements DialogInterface.OnClickListener {
    final PushActivity activity;

    RetryTaskClickListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new Thread(activity.showProgressTask)).start();
        dialoginterface.dismiss();
    }
}
