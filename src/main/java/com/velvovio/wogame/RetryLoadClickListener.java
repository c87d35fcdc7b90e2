/*
 * Dialog button listener that starts loginRunnable on a new thread and then dismisses the dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RetryLoadClickListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	RetryLoadClickListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(activity.loginRunnable).start();
		dialog.dismiss();
	}
}
