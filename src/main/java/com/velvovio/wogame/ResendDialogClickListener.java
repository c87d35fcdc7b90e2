/*
 * Dialog button listener that sends empty message 0 to LogoActivity's handler and takes no other
 * action.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ResendDialogClickListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	ResendDialogClickListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(0);
	}
}
