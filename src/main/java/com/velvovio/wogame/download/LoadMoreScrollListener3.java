/*
 * Loads the next page of the controller's list when scrolling stops with the last row in view.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.Toast;

import com.velvovio.wogame.R;

/**
 * 列表滚动监听
 *
 */
final class LoadMoreScrollListener3 implements AbsListView.OnScrollListener {
    final GameListView3 controller;

    LoadMoreScrollListener3(GameListView3 controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading is tried only once scrolling stops with the last row visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Past the last page, only a toast appears. Otherwise loadReady gates the load, and it
            // is cleared before the thread starts so that a second idle stop cannot launch another
            // load meanwhile.
            if (this.controller.currentPage > this.controller.totalPages) {
                Toast.makeText(this.controller.activity, R.string.list_end, Toast.LENGTH_LONG).show();
            } else if (this.controller.loadReady) {
                this.controller.loadReady = false;
                new Thread(this.controller.loadRunnable).start();
            }
        }
    }
}
