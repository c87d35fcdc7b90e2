/*
 * Dialog button listener that starts the activity's confirmRunnable on a new thread and then
 * dismisses the dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	ConfirmDialogListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Thread(activity.confirmRunnable).start();
		dialog.dismiss();
	}
}
