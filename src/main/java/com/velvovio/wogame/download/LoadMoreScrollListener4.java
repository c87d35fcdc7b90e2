/*
 * Requests the next page when the list comes to rest with its last row visible.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class LoadMoreScrollListener4 implements AbsListView.OnScrollListener {
	final ListLayout owner;

	LoadMoreScrollListener4(ListLayout listLayout) {
		owner = listLayout;
	}

	@Override
	public final void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1) {
			// Clearing canLoadMore before the loader thread starts keeps a second scroll from
			// starting another load; past the last page, the end toast appears only for lists with
			// more than one page.
			if (owner.currentPage <= owner.pageCount) {
				if (owner.canLoadMore) {
					owner.canLoadMore = false;
					new Thread(owner.loader).start();
				}
			} else if (owner.pageCount > 1) {
				Toast.makeText(owner.activity, R.string.list_end, Toast.LENGTH_LONG).show();
			}
		}
	}
}
