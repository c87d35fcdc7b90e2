/*
 * Dialog button listener that sends message 0 to the activity's handler, and doesn't dismiss the
 * dialog itself.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ReloadDialogClickListener implements DialogInterface.OnClickListener{

	final LogoActivity activity;

	ReloadDialogClickListener(LogoActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(0);
	}	
}
