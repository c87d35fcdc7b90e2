/*
 * A dialog button click posts messages 9 and then 0 to the push activity's messageHandler, then
 * dismisses the dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final PushActivity activity;

    ResetDialogClickListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The messages are posted before the dismiss, and 9 is always queued ahead of 0.
        activity.messageHandler.sendEmptyMessage(9);
        activity.messageHandler.sendEmptyMessage(0);
        dialoginterface.dismiss();
    }
}
