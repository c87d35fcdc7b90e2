/*
 * Positive button of the network error dialog; it shows the progress dialog and reruns the shared
 * orderChecker on a new thread, repeating the status check for selectedPosition.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class NetRetryListener implements
        DialogInterface.OnClickListener {
    final GamePackageListAdapter adapter;

    NetRetryListener(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.progressDialog.show();
        Thread orderCheckerThread = new Thread(
                adapter.orderChecker);
        orderCheckerThread.start();
    }
}
