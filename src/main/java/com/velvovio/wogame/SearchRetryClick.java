/*
 * Retry handler that swaps loadAgainTextView for the loading layout, then reruns initRunnable on a
 * new thread so the request stays off the main thread.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchRetryClick implements View.OnClickListener {

	final SearchDetailActivity activity;

	SearchRetryClick(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadingLinearLayout.setVisibility(View.VISIBLE);
		activity.loadAgainTextView.setVisibility(View.GONE);
		new Thread(activity.initRunnable).start();
	}

}
