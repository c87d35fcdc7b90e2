/*
 * Dialog button handler that starts the runnable on a new thread for every click. The runnable
 * therefore runs off the main thread and must not touch views directly.
 */
package com.velvovio.wogame.util;

import android.content.DialogInterface;

final class RunnableClickListener implements android.content.DialogInterface.OnClickListener
{

    private final Runnable runnable;

    RunnableClickListener(Runnable runnable1)
    {
        runnable = runnable1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        (new Thread(runnable)).start();
    }
}
