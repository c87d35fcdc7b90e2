/*
 * Starts the next page load when scrolling stops with the last row visible, or shows the
 * end-of-list toast once currentPage has passed totalPages.
 */
package com.velvovio.wogame;

import android.widget.AbsListView;
import android.widget.Toast;

final class SearchLoadMoreScrollListener implements AbsListView.OnScrollListener {

	final SearchDetailActivity activity;

	SearchLoadMoreScrollListener(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			if (activity.currentPage <= activity.totalPages) {
				if (activity.ready) {
					// Clearing ready first means later idle events start no second fetch until
					// ready is set to true again.
					activity.ready = false;
					new Thread(activity.initRunnable).start();
				}
			} else {
				Toast.makeText(activity, R.string.list_end, Toast.LENGTH_LONG).show();
			}
		}
	}
}
