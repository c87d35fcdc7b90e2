/*
 * Full-page retry handler for SpecialTopicPage: it shows the progress bar, hides the error layout
 * and restarts the list task for the same currentPage on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class ListRetryClickListener implements View.OnClickListener {

    final SpecialTopicPage owner;

    ListRetryClickListener(SpecialTopicPage specialTopicPage) {
        this.owner = specialTopicPage;
    }

    public final void onClick(View v) {
        this.owner.progressBar.setVisibility(View.VISIBLE);
        this.owner.errorLayout.setVisibility(View.GONE);

        new Thread(this.owner.listTask).start();
    }
}
