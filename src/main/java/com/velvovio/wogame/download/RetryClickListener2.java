/*
 * Restarts a ListLayout's page loader on a new thread after showing its progress bar and hiding
 * its error layout.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {

    final ListLayout retryView;

    RetryClickListener2(ListLayout retryView) {
        this.retryView = retryView;
    }

    @Override
    public final void onClick(View v) {
        this.retryView.progressBar.setVisibility(View.VISIBLE);
        this.retryView.errorLayout.setVisibility(View.GONE);
        new Thread(this.retryView.loader).start();
    }
}
