/*
 * Retry button handler for GameListView. It shows the progress bar, hides the error layout that
 * message 3 revealed, and reruns packageTask on a new thread, which requests currentPage again.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final GameListView view;

    RetryClickListener(GameListView view) {
        this.view = view;
    }

    public final void onClick(View clickedView) {
        this.view.progressBar.setVisibility(View.VISIBLE);
        this.view.errorLayout.setVisibility(View.GONE);
        (new Thread(this.view.packageTask)).start();
    }
}
