/*
 * A dialog button click posts message 12 to the push activity's messageHandler. The dialog is not
 * dismissed here.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ExitMessageClickListener implements DialogInterface.OnClickListener {
    final PushActivity activity;

    ExitMessageClickListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.messageHandler.sendEmptyMessage(12);
    }
}
