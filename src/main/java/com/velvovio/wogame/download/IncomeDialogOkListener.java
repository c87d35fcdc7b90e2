/*
 * OK listener for the income dialog; it sends empty message 0 to the callbackHandler given to the
 * GamesView constructor, leaving the response to that handler.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class IncomeDialogOkListener implements DialogInterface.OnClickListener {

	final GamesView games;

	IncomeDialogOkListener(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		games.callbackHandler.sendEmptyMessage(0);
	}  
}
