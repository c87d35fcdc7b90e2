/*
 * Negative button of the login prompt, which closes the dialog without starting the order.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class LoginCancelListener implements
        DialogInterface.OnClickListener {
    final GamePackageListAdapter adapter;

    LoginCancelListener(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
