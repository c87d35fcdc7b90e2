/*
 * Retries after a failed load: shows the progress bar, hides the HTTP-failure layout and reruns
 * loadRunnable on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

/**
 * 错误页的重试监听器
 *
 */
final class StartDownloadClickListener implements View.OnClickListener {
    final GameListView3 controller;

    StartDownloadClickListener(GameListView3 controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onClick(View arg0) {
        this.controller.progressBar.setVisibility(View.VISIBLE);
        this.controller.httpFailedLayout.setVisibility(View.GONE);
        new Thread(this.controller.loadRunnable).start();
    }
}
