/*
 * Starts loading the next page when the list stops scrolling with its last row visible.
 * canLoadMore is a gate that this listener clears before starting loadRunnable, so repeated idle
 * events at the end start one load until other code sets the gate back to true.
 */
package com.velvovio.wogame;

import android.widget.AbsListView;
import android.widget.Toast;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener{

	final GamePackageDetailActivity activity;

	LoadMoreScrollListener(GamePackageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

	@Override
	public final void onScrollStateChanged(AbsListView listView, int scrollState)
	{
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			if(listView.getLastVisiblePosition() == listView.getCount() - 1)
			{
				// currentPage names the next page to fetch. With totalPages 3 and currentPage 4,
				// the else branch runs and shows the end toast instead.
				if(activity.currentPage <= activity.totalPages)
				{
					if( activity.canLoadMore )
					{
						activity.canLoadMore = false;
						new Thread(activity.loadRunnable).start();
					}
				}
				else
				{
					// The end-of-list toast is skipped when the list has a single page.
					if(activity.totalPages > 1)
					{
						Toast toast = Toast.makeText(activity, R.string.list_end, Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		}
	}
}
