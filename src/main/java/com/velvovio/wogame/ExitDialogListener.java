/*
 * Dialog button listener that dismisses the dialog and finishes LogoActivity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener{

	final LogoActivity activity;

	ExitDialogListener(LogoActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
