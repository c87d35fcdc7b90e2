/*
 * Starts the next page load when a list's scrolling comes to rest on its last row, using the
 * host's ready flag so that only one load starts until the flag is set again. Once every page is
 * loaded it shows a list-end toast instead.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class ListEndScrollListener implements OnScrollListener
{
	final GameListView host;

	ListEndScrollListener(GameListView gameListView) {
		host = gameListView;
	}
	/**
	 * 游戏列表滚动监听事件
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{


	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{

		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (view.getLastVisiblePosition() == view.getCount() - 1)
			{
				//已经滚动到最后一个元素，还有更多页时继续加载，否则提示没有更多列表
				if (host.currentPage <= host.pageCount)
				{

					// ready is cleared before the thread starts, so further idle events at the
					// bottom start nothing while it stays false.
					if (host.ready)
					{
						host.ready = false;
						Thread getPackageTask = new Thread(host.packageTask);
						getPackageTask.start();
					}
				}
				else if(host.pageCount>1)
				{
					Toast.makeText(host.activity, R.string.list_end, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

}
