/*
 * Forwards a tap on the failed-load text to the handler given to the adapter's constructor, as
 * message code 5.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class AdReloadClickListener implements View.OnClickListener {
    final GamePackageListAdapter adapter;

    AdReloadClickListener(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void onClick(View v) {
        adapter.adEventHandler.sendEmptyMessage(5);
    }

}
