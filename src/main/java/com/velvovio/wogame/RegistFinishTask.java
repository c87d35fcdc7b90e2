/*
 * Runnable wrapper that calls the registration screen's reportLogin on whichever thread runs it.
 */
package com.velvovio.wogame;

final class RegistFinishTask implements Runnable {
		final RegistActivity activity;

		RegistFinishTask(RegistActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void run() {
			activity.reportLogin();
		}
}
