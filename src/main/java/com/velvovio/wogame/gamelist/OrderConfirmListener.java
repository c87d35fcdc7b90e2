/*
 * Positive button of the order confirmation dialog; the progress dialog goes up before the status
 * check starts on a background thread, and OrderResultHandler takes it down.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class OrderConfirmListener implements
        DialogInterface.OnClickListener {
    final GamePackageListAdapter adapter;

    OrderConfirmListener(GamePackageListAdapter outer) {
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
