/*
 * Positive button of the not-logged-in dialog in DownloadClickListener4. It opens RegistActivity
 * from the adapter's context and does not start a download, so the user must tap the row again
 * after logging in.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class LoginDialogListener
        implements android.content.DialogInterface.OnClickListener {
    final DownloadClickListener4 listener;

     LoginDialogListener(DownloadClickListener4 downloadclicklistener4) {
        listener = downloadclicklistener4;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        listener.adapter.context.startActivity(new Intent(listener.adapter.context, RegistActivity.class));
    }
}
