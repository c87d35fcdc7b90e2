/*
 * Requests the next page for DownloadListView4 when the list settles at its last row, or shows the
 * end-of-list toast once currentPage has passed totalPages.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class PageScrollListener implements android.widget.AbsListView.OnScrollListener {

    final DownloadListView4 owner;

    PageScrollListener(DownloadListView4 downloadListView) {
        this.owner = downloadListView;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 判断滚动到底部
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (absListView.getLastVisiblePosition() == (absListView.getCount() - 1))) {
            if (this.owner.currentPage <= this.owner.totalPages) {
                if (this.owner.canLoadMore) {
                    // Cleared before the thread starts, so repeated idle events at the bottom
                    // start only one request until canLoadMore is set back to true.
                    this.owner.canLoadMore = false;
                    new Thread(owner.loadTask).start();
                }
            } else {
                // Unlike ListScrollListener, this toast shows even for a single-page list, on
                // every idle stop at the bottom past the last page.
                Toast.makeText(this.owner.activity, R.string.list_end,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
