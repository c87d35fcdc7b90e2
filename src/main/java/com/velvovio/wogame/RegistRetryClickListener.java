/*
 * A dialog button click starts registerRunnable on a new thread, then dismisses the dialog. The
 * retry can therefore begin before the dialog closes.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RegistRetryClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    RegistRetryClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new Thread(activity.registerRunnable)).start();
        dialoginterface.dismiss();
    }
}
