/*
 * Dialog button listener that sends 9 and then 0 to the activity's handler and dismisses the
 * dialog. Messages sent this way are handled in send order, so 9 runs first.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	ErrorDialogListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(9);
		activity.handler.sendEmptyMessage(0);
		dialog.dismiss();
	}
}
