/*
 * Retry action for a failed first-page load. It shows the progress bar again, hides the
 * httpFailLayout that SpecialTopicHandler case 5 shows, and reruns loadRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

class SpecialTopicRetryClickListener implements View.OnClickListener {

	private final SpecialTopicDetailActivity activity;

	SpecialTopicRetryClickListener(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.httpFailLayout.setVisibility(View.GONE);
		new Thread(activity.loadRunnable).start();
	}
}
