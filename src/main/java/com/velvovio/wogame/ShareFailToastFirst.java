/*
 * Shows a short "share failed" toast; Toast needs a thread with a Looper, so run this on the main
 * thread.
 */
package com.velvovio.wogame;

import android.widget.Toast;

final class ShareFailToastFirst implements Runnable {

	final ShareWebActivity activity;

	ShareFailToastFirst(ShareWebActivity shareWebActivity) {
		this.activity = shareWebActivity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
	}
}
