/*
 * A dialog button click dismisses the dialog, then finishes the push activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final PushActivity activity;

    FinishClickListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
