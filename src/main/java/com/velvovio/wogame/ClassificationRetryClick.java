/*
 * Retry handler for the classification list footer: it swaps the retry text for the loading
 * layout, then reruns the activity's runnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

final class ClassificationRetryClick implements View.OnClickListener {

	final ClassificationDetailActivity activity;

	ClassificationRetryClick(ClassificationDetailActivity classificationDetailActivity) {
		this.activity = classificationDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.footerLoadingLayout.setVisibility(View.VISIBLE);
		activity.footerRetryText.setVisibility(View.GONE);
		new Thread(activity.runnable).start();
	}

}
