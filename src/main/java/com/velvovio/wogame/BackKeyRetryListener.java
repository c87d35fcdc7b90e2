/*
 * Dialog key listener for LogoActivity that sends empty message 0 to the activity's handler when
 * the back key is pressed.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyRetryListener implements DialogInterface.OnKeyListener{

	final LogoActivity activity;

	BackKeyRetryListener(LogoActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first down event counts, so the key-up and auto-repeat events of one press
		// don't send message 0 again.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 ){
			activity.handler.sendEmptyMessage(0);
		}
		// Returning false leaves the key to the dialog's own handling as well.
		return false;
	}
}
