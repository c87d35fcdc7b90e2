/*
 * Pages the expenses list the same way, using expensesRequestPage, expensesPageIndex and the
 * expensesCanLoadMore gate. A load runs logoutRunnable on a new thread, and past the end the
 * list-end toast appears only for lists with more than one page.
 */
package com.velvovio.wogame;

import android.widget.AbsListView;
import android.widget.Toast;

class UserSecondScrollListener implements AbsListView.OnScrollListener {

    private final UserActivity activity;

    UserSecondScrollListener(UserActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {// 如果滚动到最后一行
	    // For example, with expensesPageIndex 3 a request page of 3 still loads, while 4 shows the
	    // toast.
	    if (activity.expensesRequestPage <= activity.expensesPageIndex) {
		if (activity.expensesCanLoadMore) {
		    activity.expensesCanLoadMore = false;
		    new Thread(activity.logoutRunnable).start();
		}
	    } else {// 数据加载完了
		if (activity.expensesPageIndex > 1){
		    Toast.makeText(activity, R.string.list_end, Toast.LENGTH_LONG).show();
		}
	    }
	}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
