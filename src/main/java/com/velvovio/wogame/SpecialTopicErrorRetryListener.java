/*
 * Retry action for a failed next-page load. It restores the loading footer, hides the retry view
 * that SpecialTopicHandler case 6 shows, and reruns loadRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

class SpecialTopicErrorRetryListener implements View.OnClickListener {

	private final SpecialTopicDetailActivity activity;

	SpecialTopicErrorRetryListener(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreContentLayout.setVisibility(View.VISIBLE);
		activity.loadMoreRetryView.setVisibility(View.GONE);
		new Thread(activity.loadRunnable).start();
	}
}
