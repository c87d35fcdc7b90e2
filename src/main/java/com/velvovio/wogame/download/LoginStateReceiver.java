/*
 * Reloads the GamesView page with baseUrl plus the current AppConstants.phoneNumber whenever a
 * user_login or user_logout local broadcast arrives. Both actions do the same thing, so the page
 * reflects the number at that moment.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvovio.wogame.app.AppConstants;

final class LoginStateReceiver extends BroadcastReceiver {

	final GamesView games;

	LoginStateReceiver(GamesView games) {
		this.games = games;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("user_login")) {
				games.webView.loadUrl(games.baseUrl + AppConstants.phoneNumber);
		} else if (intent.getAction().equals("user_logout")) {
				games.webView.loadUrl(games.baseUrl + AppConstants.phoneNumber);
		}
	}
}
