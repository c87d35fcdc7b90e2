/*
 * Closes the registration screen on back only while its loginFlag is set. It clears the flag
 * first, so a second click does nothing.
 */
package com.velvovio.wogame;

import android.view.View;

final class RegistBackClickListener implements View.OnClickListener {
		final RegistActivity activity;

		RegistBackClickListener(RegistActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void onClick(View v) {
			if (activity.loginFlag) {
				activity.loginFlag = false;
				activity.finish();
			}
		}
}
