/*
 * Retries loading the clause: shows the progress bar, hides the failure panel, and runs
 * activity.contentTask on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

/**
 * 重新加载产品列表的事件监听器处理
 * 
 */
final class RetryClickListener2 implements View.OnClickListener {
	final ClauseActivity activity;

	RetryClickListener2(ClauseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.failedLayout.setVisibility(View.GONE);
		new Thread(activity.contentTask).start();
	}

}
