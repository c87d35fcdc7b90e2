/*
 * Dialog key listener: the back key dismisses the dialog and sends message 12. Every key is
 * consumed, so the dialog's default key handling never runs.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SimCheckKeyListener implements DialogInterface.OnKeyListener{
	
	final LogoActivity activity;
	
	SimCheckKeyListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.handler.sendEmptyMessage(12);
		}
		return true;
	}
}
