/*
 * Footer retry handler for DownloadListView4: it shows the loading row, hides the retry text and
 * reruns the owner's loadTask on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class PageReloadClickListener implements View.OnClickListener {

    final DownloadListView4 owner;

    PageReloadClickListener(DownloadListView4 downloadlistview) {
        this.owner = downloadlistview;
    }

    public final void onClick(View v) {
        owner.loadingLayout.setVisibility(View.VISIBLE);
        owner.retryText.setVisibility(View.GONE);
        new Thread(owner.loadTask).start();

    }
}
