/*
 * Watches for Back on a dialog and posts message 0 to the push activity without dismissing the
 * dialog itself.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PushBackKeyListener implements DialogInterface.OnKeyListener {
    final PushActivity activity;

    PushBackKeyListener(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // Checking ACTION_DOWN with repeat count 0 means one press posts message 0 once: the
        // key-up and auto-repeat events are ignored.
        if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0)
            activity.messageHandler.sendEmptyMessage(0);
        // Returning false lets the dialog also apply its own default Back handling.
        return false;
    }
}
