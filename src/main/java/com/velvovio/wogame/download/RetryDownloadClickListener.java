/*
 * Retries loading: shows the loading layout, hides the retry text and reruns the controller's
 * loadRunnable on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

/**
 * 加载重试
 *
 */
final class RetryDownloadClickListener implements View.OnClickListener {
    final GameListView3 controller;

    RetryDownloadClickListener(GameListView3 controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onClick(View arg0) {
        this.controller.loadingLayout.setVisibility(View.VISIBLE);
        this.controller.retryTextView.setVisibility(View.GONE);
        new Thread(this.controller.loadRunnable).start();
    }
}
