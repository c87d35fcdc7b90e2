/*
 * Closes the registration screen on every click, without checking any flag as the back listener
 * does.
 */
package com.velvovio.wogame;

import android.view.View;

final class RegistCloseClickListener implements View.OnClickListener {
		final RegistActivity activity;

		RegistCloseClickListener(RegistActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.finish();
		}
}
