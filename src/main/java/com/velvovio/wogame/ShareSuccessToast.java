/*
 * Shows a short "share succeeded" toast; Toast needs a thread with a Looper, so run this on the
 * main thread.
 */
package com.velvovio.wogame;

import android.widget.Toast;

final class ShareSuccessToast implements Runnable {

	final ShareWebActivity activity;

	ShareSuccessToast(ShareWebActivity shareWebActivity) {
		this.activity = shareWebActivity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT).show();
	}
}
