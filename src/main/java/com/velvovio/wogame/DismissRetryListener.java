/*
 * Dialog button handler that sends message 0 to PushActivity's messageHandler, whichever button
 * was pressed, exactly as RetryDialogListener does.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class DismissRetryListener implements DialogInterface.OnClickListener {
	final PushActivity activity;
	
	DismissRetryListener(PushActivity activity){
		this.activity = activity;
	}
	
    public final void onClick(DialogInterface dialog, int which) {
        activity.messageHandler.sendEmptyMessage(0);
    }
}
