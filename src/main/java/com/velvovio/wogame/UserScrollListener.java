/*
 * Pages the income list when it rests on its last row and incomeRequestPage is still within
 * incomePageIndex. It closes the incomeCanLoadMore gate and starts expensesRefreshRunnable on a
 * new thread. Past the end it shows the end-of-list toast, but only when there was more than one
 * page.
 */
package com.velvovio.wogame;

import android.widget.AbsListView;
import android.widget.Toast;

class UserScrollListener implements AbsListView.OnScrollListener {

    private final UserActivity activity;

    UserScrollListener(UserActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {// 如果滚动到最后一行
	    // For example, with incomePageIndex 2 a request page of 2 still loads, while 3 shows the
	    // toast.
	    if (activity.incomeRequestPage <= activity.incomePageIndex) {
		if (activity.incomeCanLoadMore) {
		    activity.incomeCanLoadMore = false;
		    new Thread(activity.expensesRefreshRunnable).start();
		}
	    } else {// 数据加载完了
		if (activity.incomePageIndex > 1){
			Toast.makeText(activity, R.string.list_end, Toast.LENGTH_LONG).show();
		}
	    }
	}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
