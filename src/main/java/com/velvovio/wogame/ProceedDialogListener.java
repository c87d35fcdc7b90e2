package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * Continues the flow through message 3, which shows the progress dialog and runs proceedRunnable.
 */
final class ProceedDialogListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	ProceedDialogListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(3);
	}
}
