/*
 * OK listener for the login dialog; it opens RegistActivity from the GamesView's activity, and
 * AlertDialog's default button handling closes the dialog.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class LoginDialogOkListener implements DialogInterface.OnClickListener {

	final GamesView games;

	LoginDialogOkListener(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		games.activity.startActivity(new Intent(games.activity, RegistActivity.class));
	}  
}
