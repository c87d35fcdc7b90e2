/*
 * A dialog button click starts showProgressTask on a new thread, then dismisses the dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class StartTaskClickListener implements DialogInterface.OnClickListener {
    final PushActivity activity;

    StartTaskClickListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new Thread(activity.showProgressTask)).start();
        dialoginterface.dismiss();
    }
}
