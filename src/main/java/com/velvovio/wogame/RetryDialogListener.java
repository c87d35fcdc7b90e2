/*
 * Dialog button handler that sends message 0 to PushActivity's messageHandler. It does not dismiss
 * the dialog or finish the activity itself.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final PushActivity activity;
	
	RetryDialogListener(PushActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
	    activity.messageHandler.sendEmptyMessage(0);
	}
}
