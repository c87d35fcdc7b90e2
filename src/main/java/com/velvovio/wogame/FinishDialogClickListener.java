/*
 * A dialog button click closes the dialog first, then finishes the push activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final PushActivity activity;

    FinishDialogClickListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
