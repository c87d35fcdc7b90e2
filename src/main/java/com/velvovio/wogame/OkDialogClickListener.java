/*
 * A dialog button click dismisses the dialog. The registration activity is left unchanged.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class OkDialogClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    OkDialogClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    	dialoginterface.dismiss();
    }
}
