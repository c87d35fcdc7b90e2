/*
 * Turns download broadcasts and package-install broadcasts into messages on the handler of a
 * DownloadListView2, with the intent extras as the message data. Each recognised action gets its
 * own what code; any other action sends nothing.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

//接收广播
final class DownloadReceiver extends BroadcastReceiver {
	final DownloadListView2 owner;

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Message message = new Message();
		message.setData(bundle);
		// The data string has the form "package:<name>", so skipping 8 characters turns
		// "package:com.example.game" into "com.example.game" in obj.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			message.what = 102;
			String packagestr = String.valueOf(intent.getDataString().subSequence(8, intent.getDataString().length()));
			message.obj = packagestr;
			owner.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.download_faild")){
			message.what = 101;
			owner.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.download_stop")){
			message.what = 108;
			owner.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.download_pause")){
			message.what = 107;
			owner.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.download_success")){
			message.what = 100;
			owner.handler.sendMessage(message);
		}else if(intent.getAction().equals("velvovio.continue")){
			
			String gameid = intent.getStringExtra("gameid");
			String progress = intent.getStringExtra("progress");
			message.what = 110;
			Bundle b = new Bundle();
			b.putString("gameid", gameid);
			b.putString("progress", progress);
			message.setData(b);
			owner.handler.sendMessage(message);
		}
	}

	DownloadReceiver(DownloadListView2 owner) {
		super();
		this.owner = owner;
	}
}
