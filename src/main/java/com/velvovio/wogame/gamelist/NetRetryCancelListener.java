/*
 * Negative button of the network error dialog; it only closes the dialog, so no further order
 * check runs.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class NetRetryCancelListener implements
        DialogInterface.OnClickListener {
    final GamePackageListAdapter adapter;

    NetRetryCancelListener(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
