/*
 * Turns download broadcasts into messages on the list view's handler, with one message code per
 * action: failed 101, stop 108, pause 107, success 100, continue 110, pause-to-stop 109, points
 * success 111. Most actions forward the intent's extras unchanged. Continue and pause-to-stop
 * instead copy only selected fields into a new bundle.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.AppConstants;

/**
 * 
 * 此类描述的是：接收下载消息
 */
final class DownloadEventReceiver3 extends BroadcastReceiver {
	final DownloadListView downloader;

	DownloadEventReceiver3(DownloadListView view) {
		this.downloader = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Message msg = new Message();
		msg.setData(bundle);

		// Each action is compared in turn. An action not listed here sends no message.
		if (intent.getAction().equals("velvovio.download_faild")) {
			msg.what = 101;
			downloader.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_stop")) {
			msg.what = 108;
			downloader.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_pause")) {
			msg.what = 107;
			downloader.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_success")) {
			msg.what = 100;
			downloader.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.continue")) {
			// Only gameid and progress reach the handler; setData below replaces the extras that
			// were set on msg earlier.
			String gameid = intent.getStringExtra("gameid");
			String progress = intent.getStringExtra("progress");
			msg.what = 110;
			Bundle progBundle = new Bundle();
			progBundle.putString("gameid", gameid);
			progBundle.putString("progress", progress);
			msg.setData(progBundle);
			downloader.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_pausetostop")) {
			String gameid = intent.getStringExtra("gameid");
			String gamename = intent.getStringExtra("gamename");
			// A separate Message is built for this action and carries only gameid and gamename
			// under code 109.
			Message msgdelete = new Message();
			Bundle deletebundle = new Bundle();
			deletebundle.putString("gameid", gameid);
			deletebundle.putString("gamename", gamename);
			msgdelete.setData(deletebundle);
			msgdelete.what = 109;
			downloader.handler.sendMessage(msgdelete);
		} else if (intent
				.getAction().equals("velvovio.download_success_integration")) {
			// Integration success is passed on only until the earn-points list has registered
			// (AppConstants.firstLoad); after that, that list claims the points.
			if (AppConstants.firstLoad) {
				msg.what = 111;
				downloader.handler.sendMessage(msg);
			}
		}
	}
}
