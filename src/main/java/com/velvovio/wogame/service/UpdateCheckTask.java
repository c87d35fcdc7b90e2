/*
 * Runnable that calls AppUpdateReceiver.checkAppUpdate on whichever thread runs it.
 */
package com.velvovio.wogame.service;

final class UpdateCheckTask implements Runnable {

	final AppUpdateReceiver receiver;

	UpdateCheckTask(AppUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.checkAppUpdate();
	}
}
