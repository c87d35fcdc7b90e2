/*
 * Dialog button listener that shows progressDialog on the calling thread and then starts the
 * owner's refreshTask on a new thread.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class StartLoadingListener implements DialogInterface.OnClickListener {
	final GameDetailView owner;

	StartLoadingListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.owner.progressDialog.show();
		Thread localThread = new Thread(this.owner.refreshTask);
		localThread.start();
	}
}
