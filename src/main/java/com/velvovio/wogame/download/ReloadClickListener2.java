package com.velvovio.wogame.download;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {
    final GameDetailView fragment;

    ReloadClickListener2(GameDetailView fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // 0 is VISIBLE and 8 is GONE: show the spinner and hide the failure panel before the URL
        // fetch starts again.
        this.fragment.progressBar.setVisibility(0);
        this.fragment.httpFailLayout.setVisibility(8);
        (new Thread(this.fragment.downloadUrlTask)).start();
    }
}
