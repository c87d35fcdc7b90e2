/*
 * A dialog button click closes the dialog first, then finishes the registration activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RegistExitClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    RegistExitClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
