/*
 * Handles the SIM-change dialog button. It dismisses the dialog, shows the sim_status_change
 * toast, marks the user as logged out, sets a fixed eleven-digit phone number and networkType 0,
 * then sends message 0 to messageHandler.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velvovio.wogame.app.AppConstants;

final class SimChangeDialogListener implements DialogInterface.OnClickListener {
	final PushActivity activity;
	
	SimChangeDialogListener(PushActivity activity){
		this.activity = activity;
	}
	
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(activity, R.string.sim_status_change, Toast.LENGTH_SHORT)
                .show();
        AppConstants.isLogin = false; 
        AppConstants.phoneNumber = "99999999999"; 
        AppConstants.networkType = 0;
        activity.messageHandler.sendEmptyMessage(0);
    }
}
