/*
 * Dialog key listener: the back key dismisses the dialog and finishes LogoActivity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CloseKeyListener implements DialogInterface.OnKeyListener{

	final LogoActivity activity;

	CloseKeyListener(LogoActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// There is no action check, so both the down and the up event of a back press reach this
		// branch.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		}
		// True is returned for every key, so the dialog's default key handling never runs.
		return true;
	}
}
