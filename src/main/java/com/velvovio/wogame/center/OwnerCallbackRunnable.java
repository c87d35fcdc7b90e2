package com.velvovio.wogame.center;

/**
 * Lets startDownloadApk be passed wherever a Runnable is expected.
 */
final class OwnerCallbackRunnable implements Runnable {
	final RightFragment owner;
	OwnerCallbackRunnable(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void run() {
		owner.startDownloadApk();
	}

}
