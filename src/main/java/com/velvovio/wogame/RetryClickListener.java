/*
 * Retry for the detail screen: shows the progress bar, hides the error layout, then runs
 * loadRunnable on a new thread. The views change on the click thread before the worker starts.
 */
package com.velvovio.wogame;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{
     
	final GamePackageDetailActivity activity;
	
	RetryClickListener(GamePackageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.GONE);
		new Thread(activity.loadRunnable).start();
	}
}
