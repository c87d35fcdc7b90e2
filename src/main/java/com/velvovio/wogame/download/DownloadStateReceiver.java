/*
 * Turns package install and removal broadcasts, plus the app's download-state broadcasts, into
 * Message codes on the handler of the given GameListView2. List updates therefore happen on that
 * handler's thread rather than inside onReceive. The codes are: success 100, failed 101, added
 * 102, removed 103, pause 107, stop 108, pause-to-stop 109 and continue 110. The apk-delete action
 * is the one case that edits list.games directly and refreshes the list itself.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

import java.util.Map;

/**
 * 广播接收
 * <p>描述：处理软件安装、卸载和下载的状态广播，并向主线程发送不同的消息<p>
 * 
 */
final class DownloadStateReceiver extends BroadcastReceiver{

	final GameListView2 list;
	
	DownloadStateReceiver(GameListView2 list) {
		this.list = list;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The message data starts as the full intent extras; the continue branch later replaces it
		// with a bundle holding only gameid and progress.
		Message msg = new Message();
		msg.setData(bundle);
		// 如果是添加一个程序的广播
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			msg.what = 102;
			// A package broadcast's data string has the form "package:<name>", and the
			// eight-character prefix is cut off, so "package:com.foo" reaches the handler as
			// "com.foo" in msg.obj.
			msg.obj = intent.getDataString().substring(8,
					intent.getDataString().length());
			list.handler.sendMessage(msg);
			
		// 如果是下载失败
		} else if (intent.getAction().equals("velvovio.download_faild")) {
			msg.what = 101;
			list.handler.sendMessage(msg);
			
		// 如果是停止了下载
		} else if (intent.getAction().equals("velvovio.download_stop")) {
			msg.what = 108;
			list.handler.sendMessage(msg);
		
		// 如果是暂停了下载
		} else if (intent.getAction().equals("velvovio.download_pause")) {
			msg.what = 107;
			list.handler.sendMessage(msg);
		
		
		// 如果是删除一个程序的广播
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			msg.what = 103;
			msg.obj = intent.getDataString().substring(8, intent.getDataString().length());
			list.handler.sendMessage(msg);
		
		// 如果是下载成功的广播
		} else if (intent.getAction().equals("velvovio.download_success")) {
			msg.what = 100;
			list.handler.sendMessage(msg);
			
		// 如果是继续下载的广播
		} else if (intent.getAction().equals("velvovio.continue")) {
			
			String gameid = intent.getStringExtra("gameid");
			String progress = intent.getStringExtra("progress");
			
			msg.what = 110;
			// Only gameid and progress are passed on here, so the handler sees none of the
			// intent's other extras for code 110.
			Bundle data = new Bundle();
			data.putString("gameid", gameid);
			data.putString("progress", progress);
			msg.setData(data);
			list.handler.sendMessage(msg);
		// 如果是由暂停转为停止下载
		} else if (intent.getAction().equals("velvovio.download_pausetostop")) {
			
			String gameid = intent.getStringExtra("gameid");
			String gamename = intent.getStringExtra("gamename");
			
			// A fresh Message is built for this case, so the handler receives only gameid and
			// gamename, not the intent's full extras.
			Message msg2 = new Message();
			Bundle data = new Bundle();
			data.putString("gameid", gameid);
			data.putString("gamename", gamename);
			msg2.setData(data);
			msg2.what = 109;
			list.handler.sendMessage(msg2);
		//本地安装包删除后，修改列表里相应游戏的状态
		} else if (intent.getAction().equals("velvovio.apk_delete")) {
			//获取要删除游戏安装包的游戏ID
			String id = intent.getStringExtra("gameid");
			//遍历列表里游戏的ID
			for (int i=0; i<list.games.size(); i++) {
				//找到相应的游戏，并将游戏状态修改为未下载，刷新列表显示
				if (String.valueOf(((Map) list.games.get(i)).get("gameid")).equals(id)) {
					((Map) list.games.get(i)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					// The stored gameid is compared through String.valueOf, so a numeric id in the
					// map still matches the string extra. Only the first match is reset to
					// NODOWNLOAD, and refreshList runs once before the loop stops.
					list.refreshList();
					break;
				}
			}
		}
	}
}
