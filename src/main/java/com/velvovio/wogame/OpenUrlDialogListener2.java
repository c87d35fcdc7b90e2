/*
 * Dialog button handler that opens a fixed web address through PushActivity.openWebPage. It then
 * dismisses the activity's currentDialog, not the clicked dialog argument, and finishes the
 * activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class OpenUrlDialogListener2 implements DialogInterface.OnClickListener {
	final PushActivity activity;
	
	OpenUrlDialogListener2(PushActivity activity){
		this.activity = activity;
	}
	
    public final void onClick(DialogInterface dialog, int which) {
        activity.openWebPage("http://203.0.113.23:8001/cpz.aspx?cpid=YOUR_CP_ID");
        activity.currentDialog.dismiss();
        activity.finish();
    }
}
