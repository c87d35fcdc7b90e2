/*
 * Click listener that does nothing; the adapter attaches it to the hidden third button of
 * downloading rows.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class NoOpDownloadListener implements View.OnClickListener {
	final GameListAdapter adapter;

	NoOpDownloadListener(GameListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
	}
}
