/*
 * Negative button of the order confirmation dialog; it closes the dialog without contacting the
 * server.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class OrderCancelListener implements
        DialogInterface.OnClickListener {
    final GamePackageListAdapter adapter;

    OrderCancelListener(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
