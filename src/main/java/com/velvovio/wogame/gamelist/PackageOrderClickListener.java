/*
 * Starts an order from a package row. It stores the row minus one as the zero-based package index,
 * so row 3 stores 2, then asks for confirmation if the user is logged in or for login otherwise.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class PackageOrderClickListener implements View.OnClickListener {
    final GamePackageListAdapter adapter;

    private final int position;

    PackageOrderClickListener(GamePackageListAdapter outer, int pos) {
        adapter = outer;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        // 根据用户是否已经登录，进行处理
        adapter.selectedPosition = position - 1;
        if (AppConstants.isLogin) {
            adapter.buildOrderDialog();
        } else {
            adapter.buildLoginDialog();
        }
    }
}
