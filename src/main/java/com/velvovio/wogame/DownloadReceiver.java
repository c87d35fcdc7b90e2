/*
 * Turns broadcasts into work for ClassificationDetailActivity. Package install and removal events
 * start a ResultMessageTask thread with the package name and a flag that is true for install. The
 * app's own download actions become Message codes on the activity's handler. apk_delete resets the
 * matching game row in gameItems to NODOWNLOAD and refreshes the adapter.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

import java.util.Map;

final class DownloadReceiver extends BroadcastReceiver {
	final ClassificationDetailActivity activity;
	
	DownloadReceiver(ClassificationDetailActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onReceive(Context context, Intent intent) {
	    // The incoming extras are copied onto msg, so the failed, stop, pause and success codes
	    // pass the broadcast's extras to the handler unchanged.
	    Bundle bundle = intent.getExtras();
	    Message msg = new Message();
	    msg.setData(bundle);
	    // A package broadcast's data string has the form "package:<name>". substring(8) drops that
	    // eight-character prefix, so "package:com.example.game" becomes "com.example.game".
	    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){//Installed
	        new Thread(new ResultMessageTask(activity, intent.getDataString().substring(8,
	                intent.getDataString().length()), true)).start();
	    } else if (intent.getAction().equals("velvovio.download_faild")) {
	        msg.what = 101;
	        activity.handler.sendMessage(msg);
	    } else if (intent.getAction().equals("velvovio.download_stop")) {
	        msg.what = 108;
	        activity.handler.sendMessage(msg);
	    } else if (intent.getAction().equals("velvovio.download_pause")) {
	        msg.what = 107;
	        activity.handler.sendMessage(msg);
	    } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){//Uninstall
	        new Thread(new ResultMessageTask(activity, intent.getDataString().substring(8,
	                intent.getDataString().length()), false)).start();
	    } else if (intent.getAction().equals("velvovio.download_success")) {
	        msg.what = 100;
	        activity.handler.sendMessage(msg);
	    } else if (intent.getAction().equals("velvovio.continue")) {
	        // For continue, the copied extras are replaced by a fresh Bundle that holds only
	        // gameid and progress.
	        String gameid = intent.getStringExtra("gameid");
	        String progress = intent.getStringExtra("progress");
	        msg.what = 110;
	        Bundle dataBundle = new Bundle();
	        dataBundle.putString("gameid", gameid);
	        dataBundle.putString("progress", progress);
	        msg.setData(dataBundle);
	        activity.handler.sendMessage(msg);
	    } else if (intent.getAction().equals("velvovio.download_pausetostop")) {
            String gameidpaused = intent.getStringExtra("gameid");
            String gameName = intent.getStringExtra("gamename");
            // This branch builds its own Message, so only gameid and gamename reach code 109.
            Message pausedMsg = new Message();
            Bundle dataBundle = new Bundle();
            dataBundle.putString("gameid", gameidpaused);
            dataBundle.putString("gamename", gameName);
            pausedMsg.setData(dataBundle);
            pausedMsg.what = 109;
            activity.handler.sendMessage(pausedMsg);
	    } else if (intent.getAction().equals("velvovio.apk_delete")) {
	        String gameid = intent.getStringExtra("gameid");
	        // Ids are compared as strings via String.valueOf, so a numeric gameid matches its text
	        // form. Only the first matching row is changed, because of the break.
	        for (int i = 0; i < activity.gameItems.size(); i++) {
	            String getGameId = String.valueOf(((Map) activity.gameItems.get(i)).get("gameid"));
	            if (getGameId.equals(gameid)) {
	                ((Map) activity.gameItems.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
	                // If the adapter is still null, only the list data changes and nothing is
	                // redrawn.
	                if (null != activity.adapter) {
	                    activity.adapter.notifyDataSetChanged();
	                }
	                break;
	            }
	        }
	    }
	}
}
