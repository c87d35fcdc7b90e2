/*
 * Click listener for the stop control. When gamestatus is ONPAUSE, it broadcasts
 * velvovio.download_pausetostop with gameid and gamename, the action that DownloadEventReceiver
 * turns into message 109. In any other state it sends message 105 to uiHandler.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvovio.wogame.app.DownloadState;

final class PauseToStopClickListener implements View.OnClickListener {
	final GameDetailView owner;

	PauseToStopClickListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(View paramView) {
		if (DownloadState.ONPAUSE.toString().equals(String.valueOf(this.owner.gameInfo.get("gamestatus")))) {
			Bundle localBundle = new Bundle();
			localBundle.putString("gameid", this.owner.gameId);
			String gameName = String.valueOf(this.owner.gameInfo.get("gamename"));
			localBundle.putString("gamename", gameName);
			Intent localIntent = new Intent("velvovio.download_pausetostop");

			localIntent.putExtras(localBundle);
			// The broadcast goes through localBroadcastManager, so only receivers registered with
			// that manager receive it.
			this.owner.localBroadcastManager.sendBroadcast(localIntent);
		} else {
			this.owner.uiHandler.sendEmptyMessage(105);
		}
	}
}
