/*
 * Dismisses its dialog when Back is pressed. onKey returns true for every key, so the dialog never
 * handles any key itself.
 */
package com.velvovio.wogame.center;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final RightFragment owner;
	BackKeyListener(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
		}
		return true;
	}
	
}
