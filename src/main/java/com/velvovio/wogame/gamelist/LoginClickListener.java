/*
 * Positive button of the login prompt built by buildLoginDialog; it opens RegistActivity from the
 * adapter's activity, and nothing here resumes the order.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class LoginClickListener implements
        DialogInterface.OnClickListener {
    final GamePackageListAdapter adapter;

    LoginClickListener(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(adapter.activity, RegistActivity.class);
        adapter.activity.startActivity(loginIntent);
    }
}
