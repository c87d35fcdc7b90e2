/*
 * Starts loading the next page of GameListView2 when scrolling stops with the last row visible.
 * The loadable flag is cleared before the gameTask thread starts, so later scroll stops start no
 * second load until loadable is set true again.
 */
package com.velvovio.wogame.download;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

import com.velvovio.wogame.R;

/**
 * 加载滚动监听类
 * <p>描述：监听屏幕滚动，如果当前列表未加载完，检查是否可以加载，如果可以就启动新线程加载下一页<p>
 * 
 * 
 */
final class LoadMoreScrollListener2 implements OnScrollListener {
	
	final GameListView2 list;

	LoadMoreScrollListener2(GameListView2 list) {
		this.list = list;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断当前屏幕状态是处于未滚动状态，并且是加载到最后一个item
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if(view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// 判断当前所获取到的列表是否已经是最后一页
				if(list.currentPage <= list.pageCount){
					// 判断当前gametask是否可以启用
					if(list.loadable){
						list.loadable = false;
						new Thread(list.gameTask).start();
					}
				}else{
					Toast.makeText(list.activity, R.string.list_end, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
