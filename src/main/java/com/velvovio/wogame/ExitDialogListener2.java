/*
 * Dialog button handler that dismisses the clicked dialog and then finishes the PushActivity,
 * whichever button fired.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ExitDialogListener2 implements DialogInterface.OnClickListener {
	final PushActivity activity;
	
	ExitDialogListener2(PushActivity activity){
		this.activity = activity;
	}
	
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
