/*
 * When Back is pressed on a dialog, dismisses the dialog and posts message 12 to the push
 * activity's messageHandler.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyMessageListener implements DialogInterface.OnKeyListener {
    final PushActivity activity;

    BackKeyMessageListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            dialoginterface.dismiss();
            activity.messageHandler.sendEmptyMessage(12);
        }
        // Returns true for every key, not just Back, so the dialog never handles any key itself.
        return true;
    }
}
