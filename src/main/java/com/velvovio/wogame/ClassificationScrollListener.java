/*
 * Starts the next page load for ClassificationDetailActivity when the list comes to rest on its
 * last row. The activity's loadAllowed flag lets only one load thread start at a time. Once
 * currentPage has passed totalPages, it shows an end-of-list toast instead.
 */
package com.velvovio.wogame;

import android.widget.AbsListView;
import android.widget.Toast;

class ClassificationScrollListener implements AbsListView.OnScrollListener {

	private final ClassificationDetailActivity activity;

	ClassificationScrollListener(ClassificationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only an idle list whose last visible position equals count minus one triggers a load;
		// for example, with 20 rows the last visible index must be 19.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			if (activity.currentPage <= activity.totalPages) {
				if (activity.loadAllowed) {
					// The flag is cleared before the thread starts, so later idle events skip
					// loading until something sets it true again.
					activity.loadAllowed = false;
					new Thread(activity.runnable).start();
				}
			} else {
				Toast.makeText(activity, R.string.list_end, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
