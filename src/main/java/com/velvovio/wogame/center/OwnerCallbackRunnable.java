package com.velvovio.wogame.center;

/**
 * Runs the version check (checkVersion) on the thread CheckUpdateListener starts.
 */
final class OwnerCallbackRunnable implements Runnable {
	final RightFragment owner;
	OwnerCallbackRunnable(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void run() {
		RightFragment.checkVersion(owner);
	}

}
