/*
 * A dialog button click starts the login flow: it shows the progress dialog, runs loginRunnable on
 * a new thread and dismisses this dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RegistStartClickListener implements DialogInterface.OnClickListener {
    final RegistActivity activity;

    RegistStartClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The progress dialog is only shown while the activity is not finishing, which avoids
        // showing a window for an activity that is closing. The login thread starts either way.
        if (!activity.isFinishing())
            activity.progressDialog.show();
        (new Thread(activity.loginRunnable)).start();
        dialoginterface.dismiss();
    }
}
