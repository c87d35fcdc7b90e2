/*
 * Negative button of the not-logged-in dialog in DownloadClickListener4. It starts that listener's
 * downloadTask on a new thread, so the download goes ahead without logging in.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class DownloadDialogListener
        implements android.content.DialogInterface.OnClickListener {
    final DownloadClickListener4 listener;

     DownloadDialogListener(DownloadClickListener4 downloadclicklistener4) {
        listener = downloadclicklistener4;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        (new Thread(listener.downloadTask)).start();
    }
}
