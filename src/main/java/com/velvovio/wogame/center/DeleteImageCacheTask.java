/*
 * Deletes the wogame/img/ directory under external storage through the owner's deleteFile, then
 * sends message 3 to messageHandler on success or 4 on failure.
 */
package com.velvovio.wogame.center;

import android.os.Environment;

import java.io.File;

final class DeleteImageCacheTask implements Runnable {
	final RightFragment owner;
	DeleteImageCacheTask(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}
	
	@Override
	public final void run() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/wogame/img/");
		boolean deletef = owner.deleteFile(dir);
		if (deletef)
			owner.messageHandler
					.sendEmptyMessage(3);
		else
			owner.messageHandler
					.sendEmptyMessage(4);
	}

}
