/*
 * Shows the same short share-failure toast; like any Toast, it must run on a thread with a Looper.
 */
package com.velvovio.wogame;

import android.widget.Toast;

final class ShareFailToastSecond implements Runnable {

	final ShareWebActivity activity;

	ShareFailToastSecond(ShareWebActivity shareWebActivity) {
		this.activity = shareWebActivity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
	}
}
