/*
 * Handler for retrying the first list load: it shows progressBar, hides errorLayout and starts
 * gameTask on a new thread. It skips the loadable check that the scroll listener uses.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 开始加载游戏列表监听器
 * <p>描述：监听第一次加载失败后的重试请求<p>
 * 
 *
 */
final class StartLoadClickListener implements View.OnClickListener {

	final GameListView2 list;

	StartLoadClickListener(GameListView2 list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.progressBar.setVisibility(ProgressBar.VISIBLE);
		list.errorLayout.setVisibility(RelativeLayout.GONE);
		new Thread(list.gameTask).start();
	}

}
