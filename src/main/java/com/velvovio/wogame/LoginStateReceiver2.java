/*
 * Broadcast receiver that keeps FirstPageActivity's fragments in step with login, logout,
 * sex-change and download-start broadcasts, choosing the branch by the intent's action string.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvovio.wogame.app.AppConstants;

final class LoginStateReceiver2 extends BroadcastReceiver {
	final FirstPageActivity activity;
	LoginStateReceiver2(FirstPageActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
	
		// Actions other than these four strings match no branch and do nothing.
		if (intent.getAction().equals("user_login")) {
			activity.integrationFragment.updateLoginMessage();
			activity.centerFragment.refreshList();

			// The unbind work runs on a new thread, and only while AppConstants.isLogin is true; a
			// user_login broadcast with the flag false just refreshes the fragments.
			if (AppConstants.isLogin) {
				Thread unbindThread = new Thread(
						activity.unbindRunnable);
				unbindThread.start();
			}
		} else if (intent.getAction().equals(
				"user_logout")) {
			activity.integrationFragment.updateLoginMessage();
			activity.centerFragment.refreshList();
		}

		else if (intent.getAction().equals(
				"sex_change")) {
			activity.integrationFragment.updataSexMessage();
		}
		else if (intent.getAction()
				.equals("velvovio.download_start")) {
			// The literal first serves as the extra's key, and the variable is then overwritten
			// with the extra's value; a missing extra yields null, which is still passed on.
			String gameid = "gameid";
			gameid = intent.getStringExtra(gameid);
			System.out.println(" ACTION_DOWNLOADSTART gameid=" + gameid);
			activity.centerFragment.downloadStartRefresh(gameid);
		}

	}
}
