/*
 * Runnable whose run does nothing; the PushActivity it holds is never used.
 */
package com.velvovio.wogame;

final class EmptyPushTask implements Runnable {
	final PushActivity activity;
	
	EmptyPushTask(PushActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
    }
}
