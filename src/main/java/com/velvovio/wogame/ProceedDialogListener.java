package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * Continues the flow through message 3, which runs handlerThree and proceedRunnable.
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
