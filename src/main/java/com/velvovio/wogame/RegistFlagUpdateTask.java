/*
 * Runs checkOrderUser for the registration screen, sets the shared isDownloading flag to true only
 * when networkType is 1, and then sends message 1 to the screen's handler.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;

final class RegistFlagUpdateTask implements Runnable {
		final RegistActivity activity;

		RegistFlagUpdateTask(RegistActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void run() {
			RegistActivity.checkOrderUser(activity);

			// The flag is written before the message is sent, so the handler's code for message 1
			// already sees the new value.
			if (AppConstants.networkType == 1) {
				AppConstants.isDownloading = true;
			}else{
				AppConstants.isDownloading = false;
			}

			activity.handler.sendEmptyMessage(1);
		}
	}
