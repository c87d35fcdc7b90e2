/*
 * Turns download and package broadcasts into numbered messages for SpecialTopicDetailActivity's
 * uiHandler, which updates the game list on the UI thread. Most branches forward the intent's
 * extras as the message data, so the handler can read gameid from them. The apk deletion action is
 * handled here directly by editing loadedList and refreshing topicAdapter.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

import java.util.Map;

final class DownloadEventReceiver2 extends BroadcastReceiver {

	private final SpecialTopicDetailActivity activity;

	DownloadEventReceiver2(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras bundle is attached to every message except those of the continue and
		// pause-to-stop branches, which build their own bundles.
		Bundle data = intent.getExtras();
		Message msg = new Message();
		msg.setData(data);
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			msg.what = 102;
			// Package broadcasts carry a data string of the form package:name. Dropping the first
			// eight characters, the length of package:, leaves the package name that handler case
			// 102 compares with each item's packagename.
			msg.obj = intent.getDataString().substring(8, intent.getDataString().length());
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_faild")) {
			msg.what = 101;
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_stop")) {
			msg.what = 108;
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_pause")) {
			msg.what = 107;
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			msg.what = 103;
			msg.obj = intent.getDataString().substring(8, intent.getDataString().length());
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_success")) {
			msg.what = 100;
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.continue")) {
			// The gameid and progress extras are copied into a fresh bundle that replaces the
			// extras set earlier, so handler case 110 sees only these two keys.
			String ff_id = intent.getStringExtra("gameid");
			String ff_progress = intent.getStringExtra("progress");
			msg.what = 110;
			Bundle extraData = new Bundle();
			extraData.putString("gameid", ff_id);
			extraData.putString("progress", ff_progress);
			msg.setData(extraData);
			activity.uiHandler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_pausetostop")) {
			String f_gameid = intent.getStringExtra("gameid");
			String f_gamename = intent.getStringExtra("gamename");
			// A separate message carries gameid and gamename, so handler case 109 can delete the
			// apk file named after the game.
			Message fMsg = new Message();
			Bundle fBundle = new Bundle();
			fBundle.putString("gameid", f_gameid);
			fBundle.putString("gamename", f_gamename);
			fMsg.setData(fBundle);
			fMsg.what = 109;
			activity.uiHandler.sendMessage(fMsg);
		} else if (intent.getAction().equals("velvovio.apk_delete")) {
			String pk_gameid = intent.getStringExtra("gameid");
			// The list is searched by gameid; the first match is reset to NODOWNLOAD and the loop
			// stops. String.valueOf turns a missing id into the text null instead of throwing.
			for (int i = 0; i < activity.loadedList.size(); i++) {
				if (String.valueOf(activity.loadedList.get(i).get("gameid")).equals(pk_gameid)) {
					activity.loadedList.get(i).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					if (activity.topicAdapter != null) {
						activity.topicAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}
}
