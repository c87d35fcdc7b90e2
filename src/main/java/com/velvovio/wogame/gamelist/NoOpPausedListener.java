/*
 * Does nothing on click; the adapter sets it on the hidden third button of paused rows.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class NoOpPausedListener implements View.OnClickListener {
	final GameListAdapter adapter;

	NoOpPausedListener(GameListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
	}
}
