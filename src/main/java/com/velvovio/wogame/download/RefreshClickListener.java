/*
 * Retries a load on a ListLayout: shows the loading layout, hides the retry text and runs the
 * host's loader on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final ListLayout host;

    RefreshClickListener(ListLayout listlayout) {
        super();
        this.host = listlayout;
    }

    @Override
    public final void onClick(View v) {
        host.loadingLayout.setVisibility(View.VISIBLE);
        host.loadingRetryText.setVisibility(View.GONE);
        new Thread(host.loader).start();
    }
}
