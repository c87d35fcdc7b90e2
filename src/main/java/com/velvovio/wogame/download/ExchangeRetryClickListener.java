/*
 * Retry button on the exchange list's error panel: it hides the panel, shows the progress bar
 * again and reruns ExchangeListLoader on a new thread, bypassing the guard in initData.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.view.View.OnClickListener;

final class ExchangeRetryClickListener implements OnClickListener {
	final ExchangeListLayout listLayout;

	ExchangeRetryClickListener(ExchangeListLayout listLayout) {
		this.listLayout = listLayout;
	}

	@Override
	public final void onClick(View view) {
		listLayout.progressBar.setVisibility(View.VISIBLE);
		listLayout.errorLayout.setVisibility(View.GONE);
		new Thread(listLayout.listLoader).start();
	}
}
