/*
 * Receives package install and removal broadcasts and download broadcasts, and turns each into
 * work for a GameDetailView. Package added and removed events start a thread running
 * SendMessageRunnable with the package name, flagged true for added and false for removed.
 * Download events become uiHandler messages with codes 100, 101, 107, 108, 109 or 110, each
 * carrying a gameid in its data bundle. An action that matches none of the branches is ignored.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

final class DownloadEventReceiver extends BroadcastReceiver {
	final GameDetailView owner;

	DownloadEventReceiver(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		Bundle localBundle = paramIntent.getExtras();
		Message localMessage1 = new Message();
		// The failed, stop, pause and success branches send this message with the intent's full
		// extras as data, so the handler can read gameid from it.
		localMessage1.setData(localBundle);
		if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// A package broadcast's data string has the form package:name, and dropping its first
			// 8 characters (the length of "package:") leaves the name. For example,
			// package:com.a.b gives com.a.b.
			String processURL = paramIntent.getDataString().substring(8, paramIntent.getDataString().length());
			Thread localThread = new Thread(
					new SendMessageRunnable(owner, processURL, true));
			localThread.start();
		} else if (paramIntent.getAction().equals("velvovio.download_faild")) {
			localMessage1.what = 101;
			this.owner.uiHandler.sendMessage(localMessage1);
		} else if (paramIntent.getAction().equals("velvovio.download_stop")) {
			localMessage1.what = 108;
			this.owner.uiHandler.sendMessage(localMessage1);
		} else if (paramIntent.getAction().equals("velvovio.download_pause")) {
			localMessage1.what = 107;
			this.owner.uiHandler.sendMessage(localMessage1);
		} else if (paramIntent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			Thread localThread = new Thread(
					new SendMessageRunnable(owner, paramIntent.getDataString().substring(8, paramIntent.getDataString().length()),
							false));
			localThread.start();
		} else if (paramIntent.getAction().equals("velvovio.download_success")) {
			localMessage1.what = 100;
			this.owner.uiHandler.sendMessage(localMessage1);
		} else if (paramIntent.getAction().equals("velvovio.continue")) {
			// Only gameid and progress are copied into a new bundle, which replaces the extras set
			// above.
			String localStrUrL = paramIntent.getStringExtra("gameid");
			String localStrUrlProgress = paramIntent.getStringExtra("progress");
			localMessage1.what = 110; // 通知修改下载情况
			Bundle localBundle2 = new Bundle();
			localBundle2.putString("gameid", localStrUrL);
			localBundle2.putString("progress", localStrUrlProgress);
			localMessage1.setData(localBundle2);
			this.owner.uiHandler.sendMessage(localMessage1);
		} else if (paramIntent.getAction().equals("velvovio.download_pausetostop")) {
			String strUrl = paramIntent.getStringExtra("gameid");
			String gameName = paramIntent.getStringExtra("gamename");
			// This branch builds a separate message that carries only gameid and gamename, with
			// code 109.
			Message localMessage2 = new Message();
			Bundle localBundle3 = new Bundle();
			localBundle3.putString("gameid", strUrl);
			localBundle3.putString("gamename", gameName);
			localMessage2.setData(localBundle3);
			localMessage2.what = 109;
			owner.uiHandler.sendMessage(localMessage2);
		}
	}
}
