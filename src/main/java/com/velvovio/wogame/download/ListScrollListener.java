/*
 * Starts loading the next page of SpecialTopicPage when the list comes to rest with its last row
 * visible.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class ListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final SpecialTopicPage owner;

    ListScrollListener(SpecialTopicPage specialTopicPage) {
        this.owner = specialTopicPage;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // This fires only when scrolling stops with the final item visible, which may be the
        // footer, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (absListView.getLastVisiblePosition() == (absListView.getCount() - 1))) {
            // Past the last page, the end-of-list toast appears only if there was more than one
            // page, so a single-page list never shows it.
            if (this.owner.currentPage <= this.owner.totalPages) {
                if (this.owner.canLoadMore) {
                    // canLoadMore is cleared before the thread starts, so more idle events at the
                    // bottom launch no second request until the handler sets it back to true after
                    // applying a page.
                    this.owner.canLoadMore = false;
                    new Thread(this.owner.listTask).start();
                }
            } else if (this.owner.totalPages > 1)
                Toast.makeText(this.owner.activity, R.string.list_end,
                        Toast.LENGTH_LONG).show();
        }
    }
}
