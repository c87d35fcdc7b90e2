/*
 * Retries a failed load in the popular section: it shows popularProgressBar, hides
 * popularHttpFailLayout, then runs moreRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchNextPageRetryClick implements View.OnClickListener {

	final SearchDetailActivity activity;

	SearchNextPageRetryClick(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.popularProgressBar.setVisibility(View.VISIBLE);
		activity.popularHttpFailLayout.setVisibility(View.GONE);
		new Thread(activity.moreRunnable).start();
	}

}
