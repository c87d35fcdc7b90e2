/*
 * Dialog button listener that dismisses the dialog and then finishes LogoActivity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	DismissFinishListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
