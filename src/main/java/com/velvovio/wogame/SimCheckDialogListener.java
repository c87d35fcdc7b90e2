/*
 * Dialog button listener that sends message 12, rerunning the SIM-based login choice in the
 * handler.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class SimCheckDialogListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	SimCheckDialogListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(12);
	}
}
