/*
 * Forwards download and package broadcasts to SearchDetailActivity by posting numbered messages to
 * its handler. Package added and removed events go through a PackageEventRunnable on a fresh
 * thread. Download failure, stop, pause and success reuse the intent extras as message data, while
 * continue and pausetostop build their own bundles. apk_delete edits the activity's gameList
 * directly.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

final class DownloadEventReceiver extends BroadcastReceiver {

	final SearchDetailActivity activity;

	DownloadEventReceiver(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {// 安装与卸载 监测
		Bundle b = intent.getExtras();
		Message msg = new Message();
		msg.setData(b);
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// The data string has the form "package:com.example.app", and substring(8) drops the
			// eight-character "package:" prefix, leaving "com.example.app" as the package name.
			new Thread(new PackageEventRunnable(activity, intent.getDataString().substring(8, intent.getDataString().length()), true)).start();
		} else if (intent.getAction().equals("velvovio.download_faild")) {// 下载失败
			msg.what = 101;
			activity.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_stop")) {
			msg.what = 108;
			activity.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_pause")) {
			msg.what = 107;
			activity.handler.sendMessage(msg);
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			new Thread(new PackageEventRunnable(activity, intent.getDataString().substring(8, intent.getDataString().length()), false)).start();
		} else if (intent.getAction().equals("velvovio.download_success")) {// 下载成功
			msg.what = 100;
			activity.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.continue")) {
			String gameid = intent.getStringExtra("gameid");
			String progress = intent.getStringExtra("progress");
			msg.what = 110;
			Bundle b1 = new Bundle();
			b1.putString("gameid", gameid);
			b1.putString("progress", progress);
			// Replaces the extras bundle set earlier, so the handler sees only gameid and
			// progress.
			msg.setData(b1);
			activity.handler.sendMessage(msg);
		} else if (intent.getAction().equals("velvovio.download_pausetostop")) {
			String gameid = intent.getStringExtra("gameid");
			String gamename = intent.getStringExtra("gamename");
			Message msg1 = new Message();
			Bundle b1 = new Bundle();
			b1.putString("gameid", gameid);
			b1.putString("gamename", gamename);
			msg1.setData(b1);
			msg1.what = 109;
			activity.handler.sendMessage(msg1);
		} else if (intent.getAction().equals("velvovio.apk_delete")) {// 安装包被删除，重置下载状态
			String gameid = intent.getStringExtra("gameid");
			for (int i = 0; i < activity.gameList.size(); i++) {
				// String.valueOf lets a stored number or string compare with the string extra; a
				// missing entry becomes the text "null".
				if (String.valueOf(activity.gameList.get(i).get("gameid")).equals(gameid)) {
					activity.gameList.get(i).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					// The adapter can be null before the list is shown, but the status change
					// stays in gameList either way.
					if (activity.adapter != null)
						activity.adapter.notifyDataSetChanged();
					// Only the first entry with this id is reset.
					break;
				}
			}
		}
	}
}
