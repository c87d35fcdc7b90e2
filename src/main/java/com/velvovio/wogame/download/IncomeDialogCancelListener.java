/*
 * Cancel listener for the income dialog; it only dismisses the dialog and never reads its
 * GamesView.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class IncomeDialogCancelListener implements DialogInterface.OnClickListener {

	final GamesView games;

	IncomeDialogCancelListener(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}  
}
