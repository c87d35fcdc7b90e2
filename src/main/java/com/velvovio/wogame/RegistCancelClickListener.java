/*
 * A dialog button click dismisses the dialog and then finishes the registration activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RegistCancelClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    RegistCancelClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    	 dialoginterface.dismiss();
         activity.finish();
    }
}
