/*
 * Scroll listener for the comment list. When scrolling stops with the last row visible, it starts
 * another commentLoader run while pages remain and no load is pending, or toasts list_end once the
 * pages of a multi-page list run out.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class LoadMoreScrollListener implements OnScrollListener {

	final CommentView commentView;

	LoadMoreScrollListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				&& (absListView.getLastVisiblePosition() == absListView.getCount() - 1)) {
			if (commentView.currentPage <= commentView.totalPages) {
				if (commentView.canLoadMore) {
					// canLoadMore is cleared before the thread starts so repeated idle events at
					// the bottom do not launch parallel loads. Nothing in this listener sets it
					// back to true. Example: currentPage 3 with totalPages 2 gives the toast
					// instead.
					commentView.canLoadMore = false;
					new Thread(commentView.commentLoader).start();
				}
			} else if (commentView.totalPages > 1) {
				Toast.makeText(commentView.activity, R.string.list_end, Toast.LENGTH_LONG).show();
			}
		}
	}
}
