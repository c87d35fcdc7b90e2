/*
 * Starts the runnable on a new thread when back is first pressed while the dialog has focus.
 */
package com.velvovio.wogame.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RunnableKeyListener implements android.content.DialogInterface.OnKeyListener
{

    private final Runnable runnable;

    RunnableKeyListener(Runnable runnable1)
    {
        runnable = runnable1;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Only the initial ACTION_DOWN counts, so key-up and auto-repeat start no extra threads.
        // Returning false leaves the event unconsumed.
        if(i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getRepeatCount() == 0)
            (new Thread(runnable)).start();
        return false;
    }
}
