/*
 * Retries the first search load: it shows the progress bar, hides the failure layout, then reruns
 * initRunnable off the main thread.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchFirstPageRetryClick implements View.OnClickListener {

	final SearchDetailActivity activity;

	SearchFirstPageRetryClick(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.httpFailLayout.setVisibility(View.GONE);
		new Thread(activity.initRunnable).start();
	}

}
