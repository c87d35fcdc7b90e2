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
	 * Sends the feedback form through the activity (SubMsgC).
	 */
	@Override
	public void run() {
		ClauseActivity.submitFeedback(activity);

	}
}
