/*
 * Dialog button listener that opens RegistActivity with an explicit intent started from the
 * owner's activity; it neither dismisses the dialog nor finishes the activity.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class RegisterDialogListener implements DialogInterface.OnClickListener {
	final GameDetailView owner;

	RegisterDialogListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent(this.owner.activity, RegistActivity.class);
		this.owner.activity.startActivity(localIntent);
	}
}
