/*
 * Restarts the classification screen's load after a failure. A click shows the progress bar, hides
 * the failure layout and runs the activity's runnable again on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

final class ClassificationReloadClickListener implements View.OnClickListener {
		final ClassificationDetailActivity classificationActivity;
		ClassificationReloadClickListener(ClassificationDetailActivity classificationActivity) {
			this.classificationActivity = classificationActivity;
		}

		@Override
		public final void onClick(View v) {
			classificationActivity.progressBar.setVisibility(View.VISIBLE);
			classificationActivity.httpFailedLayout.setVisibility(View.GONE);
			new Thread(classificationActivity.runnable).start();

		}
	}
