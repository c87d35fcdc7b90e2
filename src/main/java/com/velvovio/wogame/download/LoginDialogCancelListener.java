/*
 * Cancel listener for the login dialog; it only dismisses the dialog and never reads its
 * GamesView.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements DialogInterface.OnClickListener {

	final GamesView games;

	LoginDialogCancelListener(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}  
}
