/*
 * Click listener that opens a full-screen translucent ShareDialog for the given game id, using the
 * game name read from the activity's gamePackageFragment.
 */
package com.velvovio.wogame;

import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.view.ShareDialog;

final class GameCommentClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	

	private final String gameId;

	GameCommentClickListener(GameDetailActivity activity, String gameId) {
		this.activity=activity;
		
		this.gameId = gameId;
	}

	@Override
	public final void onClick(View v) {
		String gameName = activity.gamePackageFragment.getGameName();

		// An empty name shows a wait toast instead of the dialog; a null name is not equal to the
		// empty string and still opens the dialog.
		if ("".equals(gameName)) {
			Toast.makeText(activity, R.string.please_wait_getgamemessage,
					Toast.LENGTH_SHORT).show();
		} else {
			ShareDialog shareDialog = new ShareDialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
					gameId, gameName, true);
			shareDialog.show();
		}
	}
};
