/*
 * Dialog key listener that dismisses the dialog and finishes LogoActivity on the back key.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissFinishKeyListener implements DialogInterface.OnKeyListener{
	
	final LogoActivity activity;
	
	DismissFinishKeyListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// There is no action or repeat check, so any back event runs this branch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			activity.finish();
		}
		// Every key is consumed, back or not.
		return true;
	}
}
