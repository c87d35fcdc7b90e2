/*
 * Posts empty message 9 to the adapter's handler; the adapter attaches this listener to the banner
 * title when loading failed.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	RetryClickListener(GameListAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	final GameListAdapter2 adapter;

	public final void onClick(View paramView) {
		this.adapter.handler.sendEmptyMessage(9);
	}
}
