/*
 * Posts one message to SearchDetailActivity's handler naming a package: 102 with the package name
 * when added is true, and 103 when it is false.
 */
package com.velvovio.wogame;

import android.os.Message;

final class PackageEventRunnable implements Runnable {

	final SearchDetailActivity activity;
	/**
	 * Package name without the "package:" prefix, as DownloadEventReceiver passes it.
	 */
	String packageName;
	boolean added;

	public PackageEventRunnable(SearchDetailActivity activity, String packageName, boolean b) {
		this.activity = activity;
		this.packageName = packageName;
		this.added = b;
	}

	@Override
	public final void run() {
		if (added) {
			Message msg = new Message();
			msg.what = 102;
			msg.obj = packageName;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 103;
			msg.obj = packageName;
			activity.handler.sendMessage(msg);
		}
	}
}
