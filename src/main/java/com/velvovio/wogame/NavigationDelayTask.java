/*
 * Sleeps two seconds and then resets the activity's backPressCount to 0. An interrupt cuts the
 * wait short, but the reset still happens.
 */
package com.velvovio.wogame;

final class NavigationDelayTask implements Runnable {
	final NavigationActivity activity;
	
	NavigationDelayTask(NavigationActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.backPressCount=0;
    }
}
