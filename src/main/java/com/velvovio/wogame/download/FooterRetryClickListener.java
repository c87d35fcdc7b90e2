/*
 * Footer retry handler for SpecialTopicPage: it swaps the retry text back to the loading row and
 * reruns the list task, which asks for the same currentPage because a failure does not advance it.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class FooterRetryClickListener implements View.OnClickListener {

    final SpecialTopicPage owner;

    FooterRetryClickListener(SpecialTopicPage specialTopicPage) {
        this.owner = specialTopicPage;
    }

    public final void onClick(View v) {
        this.owner.footerLoadingLayout.setVisibility(View.VISIBLE);
        this.owner.footerRetryText.setVisibility(View.GONE);
        new Thread(this.owner.listTask).start();
    }
}
