package com.velvovio.wogame;

/**
 * 刷新条款信息的Task
 * 
 */
final class ClauseRefreshTask implements Runnable {
	final ClauseActivity activity;

	ClauseRefreshTask(ClauseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the activity's own product-list loading.
	 */
	@Override
	public void run() {
		activity.getProductList();

	}
}
