/*
 * Dismisses the dialog when its button is clicked. The activity reference is stored but never read
 * here.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    CloseDialogClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
