/*
 * When Back is pressed on the dialog, dismisses it and finishes the push activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitOnBackKeyListener implements DialogInterface.OnKeyListener {
    final PushActivity activity;

    ExitOnBackKeyListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            dialoginterface.dismiss();
            activity.finish();
        }
        // Returns true for every key, so the dialog never processes any key itself.
        return true;
    }
}
