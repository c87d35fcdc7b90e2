/*
 * Retry button of the network-error dialog: shows the progress dialog again and reruns the shared
 * order-status task on a new thread.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class NetRetryClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GamePackageAdapter adapter;

	NetRetryClickListener(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		adapter.progressDialog.show();
		new Thread(adapter.statusTask).start();
	}
}
