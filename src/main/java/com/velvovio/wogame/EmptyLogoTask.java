/*
 * Runnable whose run does nothing; the LogoActivity it holds is never used.
 */
package com.velvovio.wogame;

final class EmptyLogoTask implements Runnable {
	final LogoActivity activity;
	
	EmptyLogoTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
    }
}
