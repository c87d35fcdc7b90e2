/*
 * A dialog button click dismisses the dialog. Nothing else changes on the registration activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class HideDialogClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    HideDialogClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
