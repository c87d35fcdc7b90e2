/*
 * Full-page retry handler for DownloadListView4: it shows the progress bar, hides the failure
 * layout and reruns the owner's loadTask on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class PageRetryClickListener implements View.OnClickListener {

    final DownloadListView4 owner;

    PageRetryClickListener(DownloadListView4 downloadListView) {
        this.owner = downloadListView;
    }

    public final void onClick(View v) {
        this.owner.progressBar.setVisibility(View.VISIBLE);
        this.owner.failedLayout.setVisibility(View.GONE);

        new Thread(owner.loadTask).start();
    }
}
