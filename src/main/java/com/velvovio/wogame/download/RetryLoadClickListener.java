/*
 * Retry handler for a failed list load: it shows loadingContainer, hides loadingText and runs
 * gameTask again on a new thread. Unlike the scroll listener, it neither checks nor clears
 * loadable.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 重试获取游戏列表监听器
 * <p>描述：用户点击重试获取列表时的监听器<p>
 * 
 *
 */
final class RetryLoadClickListener implements View.OnClickListener {

	final GameListView2 list;

	RetryLoadClickListener(GameListView2 list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.loadingContainer.setVisibility(LinearLayout.VISIBLE);
		list.loadingText.setVisibility(TextView.GONE);
		new Thread(list.gameTask).start();
	}

}
