/*
 * Broadcast receiver for the detail screen that turns package and download intents into handler
 * messages. Install and removal go through PackageChangeNotifier on a new thread with the package
 * name. Failure, stop, pause and success forward the intent extras as 101, 108, 107 and 100.
 * Continue and pause-to-stop send chosen extras as 110 and 109, and apk_delete edits shownList
 * directly.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

import java.util.Map;

final class PackageEventReceiver extends BroadcastReceiver{

	final GamePackageDetailActivity activity;

	PackageEventReceiver(GamePackageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		Bundle extras = intent.getExtras();
		Message message = new Message();
		message.setData(extras);
		if (intent.getAction().equals(android.content.Intent.ACTION_PACKAGE_ADDED)) {
			// The data string is a "package:" URI, and substring(8) drops that 8-character prefix,
			// so "package:com.a.b" becomes "com.a.b".
			new Thread(new PackageChangeNotifier(activity, intent.getDataString().substring(8, intent.getDataString().length()), true)).start();
		}else if (intent.getAction().equals("velvovio.download_faild")) {
			message.what = 101;
			activity.handler.sendMessage(message);
		} else if(intent.getAction().equals("velvovio.download_stop")) {
			message.what = 108;
			activity.handler.sendMessage(message);
		} else if(intent.getAction().equals("velvovio.download_pause")) {
			message.what = 107;
			activity.handler.sendMessage(message);
		} else if (intent.getAction().equals(android.content.Intent.ACTION_PACKAGE_REMOVED)) {
			new Thread(new PackageChangeNotifier(activity, intent.getDataString().substring(8, intent.getDataString().length()), false)).start();
		} else if (intent.getAction().equals("velvovio.download_success")) {
			message.what = 100;
			activity.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.continue")){
			String gameId = intent.getStringExtra("gameid");
			String progress = intent.getStringExtra("progress");
			message.what = 110;
			Bundle bundle = new Bundle();
			bundle.putString("gameid", gameId);
			bundle.putString("progress", progress);
			// setData replaces the bundle taken from the extras, so only gameid and progress reach
			// the handler.
			message.setData(bundle);
			activity.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.download_pausetostop")){
			String gameId = intent.getStringExtra("gameid");
			String gameName = intent.getStringExtra("gamename");
			Message stopMessage = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("gameid", gameId);
			bundle.putString("gamename", gameName);
			stopMessage.setData(bundle);
			stopMessage.what = 109;
			activity.handler.sendMessage(stopMessage);
		} else if(intent.getAction().equals("velvovio.apk_delete")){
			String gameId = intent.getStringExtra("gameid");
			// The first entry whose gameid matches, compared as text, is reset to NODOWNLOAD, and
			// the loop then stops. This edit happens on the receiver's thread, not through the
			// handler.
			for (int i = 0; i<activity.shownList.size(); i++)
			{
				// String.valueOf turns a missing gameid into "null", so such an entry is compared
				// as that text.
				if (String.valueOf(((Map<String, Object>)activity.shownList.get(i)).get("gameid")).equals(gameId))
				{
					((Map<String, Object>)activity.shownList.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					// The adapter may not exist yet, and then only the data is updated.
					if (activity.adapter!= null)
					{
						activity.adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}
}
