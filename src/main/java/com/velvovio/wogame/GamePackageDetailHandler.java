/*
 * Applies list-loading and download messages to GamePackageDetailActivity's shownList on the
 * thread whose Looper created this Handler. Each entry is a map with "gameid", "packagename",
 * "gamename", "gamestatus" and "downloadProgress". Most codes locate one entry by gameid or
 * package name, change its DownloadState name, and refresh the adapter if one exists. Codes 104
 * and 105 only pass a status to the shared download binder. Code 2 marks every entry the binder
 * reports as running.
 */
package com.velvovio.wogame;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.app.DownloadState;

import java.io.File;
import java.util.List;
import java.util.Map;

final class GamePackageDetailHandler extends Handler{
	final GamePackageDetailActivity activity;
	
	GamePackageDetailHandler(GamePackageDetailActivity gameDetailActivity){
		activity = gameDetailActivity;
	}
	
	/**
	 * Bundle data is fetched once. Codes 102 and 103 read a package name from obj instead, and
	 * codes 6 and 106 are not handled here.
	 */
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		Bundle data = msg.getData();
		switch(msg.what){
		case 0:
			// The first page goes in only while no adapter exists or it is empty: pendingList is
			// copied into shownList, cleared, and initAdapter builds the adapter. canLoadMore is
			// set afterwards in every case, allowing the next page to load.
			if(activity.adapter == null || activity.adapter.isEmpty()){
				activity.shownList.clear();
				activity.shownList.addAll(activity.pendingList);
				activity.pendingList.clear();
				activity.initAdapter();
			}
			activity.progressLayout.setVisibility(View.GONE);
			activity.canLoadMore = true;
			break;
		case 1:
			activity.setAdapter();
			break;
		case 2:
			// For each running process, the entry with the same gameid switches to DOWNLOADING.
			// The adapter is notified only when the status actually changed, so repeated syncs
			// cause no redraw.
			if(FirstPageActivity.downloadBinder != null){
				List<Map<String, String>> processList = FirstPageActivity.downloadBinder.getProcessList();
				for(Map<String, String> process : processList){
					String processGameNo = String.valueOf(process.get("gameid"));
					for(Map<String, Object> game : activity.shownList){
						// Every shownList entry needs a non-null gameid, because equals is called
						// on it.
						if(game.get("gameid").equals(processGameNo)){
							if(!String.valueOf(game.get("gamestatus")).equals(DownloadState.DOWNLOADING.toString())){
								game.put("gamestatus", DownloadState.DOWNLOADING.toString());
								if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			}
			break;
		case 3:
			// The entry is marked DOWNLOADING before startDownloadService gets the same bundle, so
			// the row updates at once. A gameid with no matching entry still starts the download.
			String tmpGameNo = data.getString("gameid");
			for(Map<String, Object> game : activity.shownList){
				if(game.get("gameid").equals(tmpGameNo)){
					game.put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			GamePackageDetailActivity.startDownloadService(activity, data);
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 4:
			String gameNumber = data.getString("gameid");
			// The message text prefers obj over the bundle's "errorStr". For example, obj "no
			// space" shows "no space" even if errorStr is set. The entry is paused before the
			// toast appears.
			String errorMessage = msg.obj != null ? String.valueOf(msg.obj) : data.getString("errorStr");
			for (int i = 0; i < activity.shownList.size(); i++) {
				if (activity.shownList.get(i).get("gameid").toString().equals(gameNumber)) {
					activity.shownList.get(i).put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			// The spinner is replaced by errorLayout when the first load fails.
			activity.progressBar.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
			break;
		case 100:
			String mTmpGameNO = data.getString("gameid");
			// The finished download's thread is dropped from the binder, then the entry becomes
			// HAVEAPK. The list update happens even without a binder.
			if(FirstPageActivity.downloadBinder != null){
				Log.d("remove game id:", mTmpGameNO);
				FirstPageActivity.downloadBinder.removeThread(mTmpGameNO);
			}
			for(int i = 0; i < activity.shownList.size(); i++){
				if(activity.shownList.get(i).get("gameid").toString().equals(mTmpGameNO)){
					activity.shownList.get(i).put("gamestatus", DownloadState.HAVEAPK.toString());
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 101:
			String mGameNo = data.getString("gameid");
			for(int i = 0; i < activity.shownList.size(); i++){
				if(activity.shownList.get(i).get("gameid").toString().equals(mGameNo)){
					activity.shownList.get(i).put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 102:
			// obj must be a String package name. On the first match the entry becomes SOFTOK, and
			// the file named after gamename plus ".apk" under wogame/file on external storage is
			// deleted if it exists.
			String packageName = (String) msg.obj;
			for(int i = 0; i < activity.shownList.size(); i++){
				if(packageName.equals(String.valueOf(activity.shownList.get(i).get("packagename")))){
					activity.shownList.get(i).put("gamestatus", DownloadState.SOFTOK.toString());
					String tmpGameName = String.valueOf(activity.shownList.get(i).get("gamename"));
					File tmpFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + tmpGameName + ".apk");
					if(tmpFile.exists()) tmpFile.delete();
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 103:
			String packageName1 = (String) msg.obj;
			for(int i = 0; i < activity.shownList.size(); i++){
				if(packageName1.equals(String.valueOf(activity.shownList.get(i).get("packagename")))){
					activity.shownList.get(i).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					// Progress is reset to "0" together with NODOWNLOAD.
					activity.shownList.get(i).put("downloadProgress", "0");
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 104:
			String mPauseGameNo = data.getString("gameid");
			// The binder gets status 1 for code 104 and status 2 for code 105, and the list is
			// left unchanged.
			if(FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(mPauseGameNo,1);
			}
			break;
		case 105:
			String mStopGameNo = data.getString("gameid");
			if(FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(mStopGameNo,2);
			}
			break;
		case 107:
			String pauseGameNo = data.getString("gameid");
			for (Map<String, Object> game : activity.shownList) {
				if (game.get("gameid").equals(pauseGameNo)) {
					game.put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 108:
			String stopGameNo = data.getString("gameid");
			for (Map<String, Object> game : activity.shownList) {
				if (game.get("gameid").equals(stopGameNo)) {
					game.put("gamestatus", DownloadState.NODOWNLOAD.toString());
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 109:
			String gameNo = data.getString("gameid");
			String gameName = data.getString("gamename");
			// The .apk is looked up by the bundle's "gamename" and deleted before the gameid's
			// entry returns to NODOWNLOAD.
			File tmpFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + gameName + ".apk");
			if (tmpFile1.exists()) tmpFile1.delete();
			for (Map<String, Object> game : activity.shownList) {
				if (game.get("gameid").equals(gameNo)) {
					game.put("gamestatus", DownloadState.NODOWNLOAD.toString());
					break;
				}
			}
			if(activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		case 110:
			// Code 110 only marks the entry DOWNLOADING and refreshes; no service is started,
			// unlike code 3.
			String closeNo = msg.getData().getString("gameid");
			for(Map<String, Object> game : activity.shownList){
				if(game.get("gameid").equals(closeNo)){
					game.put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
			break;
		}
	}
}
