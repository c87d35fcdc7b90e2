/*
 * Dialog button listener that runs the owner's pollTask again, starting a new thread on each
 * click.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final GameDetailView owner;

	RetryDialogListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Thread localThread = new Thread(this.owner.pollTask);
		localThread.start();
	}
}
