/*
 * Runnable that calls LogoActivity.checkOrderUser for the held activity on whichever thread runs
 * it.
 */
package com.velvovio.wogame;

final class LogoCallbackTask implements Runnable {
	final LogoActivity activity;
	
	LogoCallbackTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        LogoActivity.checkOrderUser(activity);
    }
}
