/*
 * Runnable that sleeps its calling thread for two seconds and then resets the activity's
 * backPressCount to zero; an interruption only cuts the wait short, and the reset still happens.
 */
package com.velvovio.wogame;

final class DelayedFlagReset implements Runnable {
	 final FirstPageActivity activity;
	 
	DelayedFlagReset(FirstPageActivity activity)
	{
		this.activity=activity;
	}

		@Override
		public final void run() {		
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.backPressCount = 0;
		}
	};
