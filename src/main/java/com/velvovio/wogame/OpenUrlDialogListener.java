package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * Opens the fixed address in WebPageActivity, then closes the dialog and the activity.
 */
final class OpenUrlDialogListener implements DialogInterface.OnClickListener{
	
	final LogoActivity activity;
	
	OpenUrlDialogListener(LogoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LogoActivity.openWebPage(activity, "http://203.0.113.10:8001/cpz.aspx?cpid=YOUR_CP_ID");
		activity.alertDialog.dismiss();
		activity.finish();
	}
	
}
