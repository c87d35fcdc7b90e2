/*
 * Requests the next page of topic games when the list rests on its last row. canLoadMore acts as a
 * gate that lets one load through and that SpecialTopicHandler case 0 reopens. Once currentPage
 * passes totalPages, it shows the end-of-list toast, but only for topics with more than one page.
 */
package com.velvovio.wogame;

import android.widget.AbsListView;
import android.widget.Toast;

class SpecialTopicScrollListener implements AbsListView.OnScrollListener {

	private final SpecialTopicDetailActivity activity;

	SpecialTopicScrollListener(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			// currentPage already points at the next page to fetch, because SubjectGamesLoader
			// increments it after each load; for example, totalPages 3 with currentPage 4 means
			// all pages are in.
			if (activity.currentPage <= activity.totalPages) {
				if (activity.canLoadMore) {
					activity.canLoadMore = false;
					new Thread(activity.loadRunnable).start();
				}
			} else {
				if (activity.totalPages > 1) {
					Toast.makeText(activity, R.string.list_end, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
