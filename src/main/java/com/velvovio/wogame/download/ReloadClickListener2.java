/*
 * Retry button handler for a GameDetailView. It shows the progress bar, hides the failure layout
 * and runs downloadUrlTask again on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {
    final GameDetailView fragment;

    ReloadClickListener2(GameDetailView fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        this.fragment.httpFailLayout.setVisibility(View.GONE);
        (new Thread(this.fragment.downloadUrlTask)).start();
    }
}
