/*
 * Applies UI updates to a DownloadListView3's download list according to each message's what code.
 * Most cases find a row in owner.displayList by gameid (or by gamename), then change its
 * gameStatus, downloadProgress or IsShowFunction, or remove it. They then call
 * notifyDataSetChanged on owner.adapter so the list redraws. Other cases hand work elsewhere: they
 * start DownloadService, call FirstPageActivity.downloadBinder, show a toast, delete an apk under
 * wogame/file and rerun owner.scanTask, or build the view on first load. owner.adapter only exists
 * after setView, so every case that refreshes except code 1 checks it for null first.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.service.DownloadService;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
 * thread that constructs it, which is the thread running the DownloadListView3 constructor.
 */
final class DownloadHandler2 extends Handler {
	final DownloadListView3 owner;

	DownloadHandler2(DownloadListView3 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// getData never returns null; an empty Bundle is created when none was set, which is what
		// codes 0 and 2 receive from sendEmptyMessage.
		Bundle bundle = message.getData();
		switch (message.what) {
		// Finished download: stops tracking its thread in the binder, then drops the first row
		// with that gameid.
		case 100:
			String gameID = bundle.getString("gameid");
			if(FirstPageActivity.downloadBinder != null){
				FirstPageActivity.downloadBinder
						.removeThread(gameID);
			}
			for (int i = 0; i < owner.displayList.size(); i++)
				if (((Map) owner.displayList.get(i)).get("gameid")
						.toString().equals(gameID)) {
					String gamename = String
							.valueOf(((Map) owner.displayList.get(i))
									.get("gamename"));
					// Removing by index and breaking at once keeps the loop from reading the
					// elements that shift down after the removal.
					owner.displayList.remove(i);
					break;
				}
			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		case 4:
			// The toast text arrives in obj rather than in the bundle.
			String text = (String)message.obj;
			Toast.makeText(owner.activity, text, Toast.LENGTH_SHORT).show();
			break;
		// Starts or resumes a download. For example, a row paused at "45" keeps "45" and a row in
		// any other state restarts from "0"; both become DOWNLOADING.
		case 3:
			String gameId = bundle.getString("gameid");
			for(Iterator<Map> it = owner.displayList.iterator();it.hasNext();){
				Map game = it.next();
				if (String.valueOf(game.get("gameid"))
						.equals(gameId)) {
					// a paused download keeps its progress
					if(!String.valueOf(game.get("gameStatus"))
							.equals(DownloadState.ONPAUSE.toString()))
						game.put("downloadProgress", "0");
					game.put("gameStatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			Intent localIntent2 = new Intent(owner.activity, DownloadService.class);
			// The whole incoming bundle is passed on to DownloadService unchanged, with
			// download_flg set to true.
			localIntent2.putExtra("app_download", bundle);
			localIntent2.putExtra("download_flg", true);
			owner.activity.startService(localIntent2);
			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		// setView schedules a ProgressTask built with this handler and code 2 every 2000 ms. On
		// each pass, every entry in the binder's process list copies its progress into the row
		// with the same gameid. Rows with no matching process keep their old values.
		case 2:
			if(FirstPageActivity.downloadBinder != null){
				List list = FirstPageActivity.downloadBinder.getProcessList();
				Iterator localIterator = list.iterator();
				while (localIterator.hasNext()) {
					Map map = (Map) localIterator.next();
					String gid = String.valueOf(map.get("gameid"));
					for(Iterator<Map> it = owner.displayList.iterator();it.hasNext();){
						Map answerfile = it.next();
						if (String.valueOf(answerfile.get("gameid"))
								.equals(gid)) {
							answerfile.put("gameStatus",
									DownloadState.DOWNLOADING.toString());
							answerfile.put("downloadProgress", map.get("progress"));

							break;
						}
					}
				}
				if(owner.adapter != null)
					owner.adapter.notifyDataSetChanged();
			}
			break;
		// Toggles the action panel of the first row whose gamename matches.
		// Boolean.valueOf(String) is true only for "true" in any case, so a row with no
		// IsShowFunction reads "null" and becomes true.
		case 6:
			String gname = bundle.getString("gamename");
			for (int i = 0; i < owner.displayList.size(); i++) {
				Map answerfile = (Map) owner.displayList.get(i);
				if (((Map) answerfile).get("gamename").toString()
						.equals(gname)) {
					Boolean bool = Boolean
							.valueOf(String.valueOf(((Map) owner.displayList
									.get(i)).get("IsShowFunction")));
					if (bool) {
						((Map) owner.displayList.get(i)).put("IsShowFunction",
								Boolean.valueOf(false));
					} else
						((Map) owner.displayList.get(i)).put("IsShowFunction",
								Boolean.valueOf(true));

					break;
				}
			}

			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		// Deletes the apk for this name, then rescans on a new thread. For example, gamename "Foo"
		// gives ".../wogame/file//Foo.apk"; java.io.File folds the doubled separator.
		case 5:
			String gameid = bundle.getString("gameid");
			String gamename = bundle.getString("gamename");
			String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator;
			File apkFile = new File(sdCardDir + gamename + ".apk");
			if (apkFile.exists()) {
				apkFile.delete();
			}
			
			if("-1".equals(gameid)){
				
			}
			new Thread(owner.scanTask).start();
			break;
		// First-load path: hides the progress layout and lets setView copy gameList, create the
		// adapter and start the refresh timer.
		case 0:
			owner.progressLayout.setVisibility(View.GONE);
			owner.setView();
			break;
		// Codes 104 and 105 only forward the gameid to the binder, with status 1 and 2
		// respectively.
		case 104:
			gameID = bundle.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(
						gameID, 1);
			}
			break;
		case 1:

			// Clears and refills the same list object that setView handed to the adapter, instead
			// of replacing it. Unlike the other cases, this one assumes the adapter already
			// exists.
			owner.displayList.clear();
			owner.displayList.addAll(owner.gameList);
			if ((owner.displayList != null)
					&& (owner.displayList.size() == 0)) {
				owner.noMessageLayout.setVisibility(View.VISIBLE);
			} else {
				owner.noMessageLayout.setVisibility(View.GONE);
			}
			owner.adapter.notifyDataSetChanged();
			break;
		// Codes 101 and 107 both mark the first matching row ONPAUSE.
		case 101:
			gameID = bundle.getString("gameid");
			for (int i = 0; i < owner.displayList.size(); i++)
				if (((Map) owner.displayList.get(i)).get("gameid").toString()
						.equals(gameID)) {
					((Map) owner.displayList.get(i)).put("gameStatus",
							DownloadState.ONPAUSE.toString());
					break;
				}
			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		case 107:
			gameID = bundle.getString("gameid");
			for (int i = 0; i < owner.displayList.size(); i++)
				if (((Map) owner.displayList.get(i)).get("gameid").toString()
						.equals(gameID)) {
					((Map) owner.displayList.get(i)).put("gameStatus",
							DownloadState.ONPAUSE.toString());
					break;
				}
			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		// Removes the row but leaves any apk file in place.
		case 108:
			gameID = bundle.getString("gameid");
			
			for (Iterator<Map> it=owner.displayList.iterator(); it.hasNext();) {
				Map game = it.next();
				if (String.valueOf(game.get("gameid"))
						.equals(gameID)) {
					// The break right after remove(Object) ends the loop before it.next() runs
					// again; continuing would throw ConcurrentModificationException.
					owner.displayList.remove(game);
					break;
				}
			}
			
			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		case 105:
			gameID = bundle.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(
						gameID, 2);
			}
			break;
		// Combines the apk deletion of code 5 with the row removal of code 108, without
		// rescanning.
		case 109:
			gameID = bundle.getString("gameid");
			gamename = bundle.getString("gamename");
			String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator;
			File file = new File(sdDir + gamename + ".apk");
			if (file.exists()) {
				file.delete();
			}
			for (Iterator<Map> it=owner.displayList.iterator(); it.hasNext();) {
				Map game = it.next();
				if (String.valueOf(game.get("gameid")).equals(gameID)) {
					owner.displayList.remove(game);
					break;
				}
			}
			if(owner.adapter != null)
				owner.adapter.notifyDataSetChanged();
			break;
		}
	}
}
