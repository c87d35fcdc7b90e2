/*
 * Runnable wrapper that calls the registration screen's checkRandomCode on whichever thread runs
 * it.
 */
package com.velvovio.wogame;

final class RegistInitTask2 implements Runnable {
		final RegistActivity activity;

		RegistInitTask2(RegistActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void run() {
			activity.checkRandomCode();
		}
}
