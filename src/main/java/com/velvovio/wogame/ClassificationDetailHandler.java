/*
 * Applies messages from the list-loading and download code to ClassificationDetailActivity's game
 * list, on the thread whose Looper this Handler was created on, so every change to gameItems and
 * every adapter refresh happens in order there. Each entry in gameItems is a map holding "gameid",
 * "packagename", "gamename", "gamestatus" and "downloadProgress". Most cases find one entry by
 * gameid or package name, set its gamestatus to a DownloadState name, then call
 * notifyDataSetChanged if an adapter exists. Codes 104 and 105 only forward to the shared download
 * binder, and code 2 reads the binder's process list to mark running downloads.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ClassificationDetailHandler extends Handler {
	final ClassificationDetailActivity activity;

	ClassificationDetailHandler(ClassificationDetailActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * The Bundle from getData() is read once up front, but codes 102, 103 and 106 take their key
	 * from obj instead; any unknown what value falls to default and does nothing.
	 */
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		switch (message.what) {
			default:
				return;
			case 0:
				// The first page is moved in only while the list is still empty or has no adapter:
				// addItems is copied into a fresh gameItems list and then emptied, and initAdapter
				// builds the adapter over it. For later pages this block is skipped.
				if (this.activity.adapter == null
						|| this.activity.adapter.isEmpty()) {
					this.activity.gameItems = new ArrayList<Map<String, Object>>();
					this.activity.gameItems.clear();
					this.activity.gameItems.addAll(this.activity.addItems);
					this.activity.addItems.clear();
					this.activity.initAdapter();
				}
				// Hiding the progress layout and setting loadAllowed re-opens loading for the next
				// page, whichever branch ran above.
				this.activity.progressLayout.setVisibility(View.GONE);
				this.activity.loadAllowed = true;
				return;
			case 1:
				this.activity.setAdapter();
				return;
			case 2:
				// Brings the list in line with the download binder: for each running process, the
				// entry with the same gameid is switched to DOWNLOADING. The adapter is notified
				// only when the status actually changed, so repeated syncs cause no redraw.
				if (FirstPageActivity.downloadBinder != null) {
					List<Map<String, String>> processList = (List<Map<String, String>>) FirstPageActivity.downloadBinder
							.getProcessList();
					for (Map process : processList) {
						String processGameNo = String.valueOf(process
								.get("gameid"));
						for (Map<String, Object> game : this.activity.gameItems) {
							// game.get("gameid") is dereferenced, so every entry must hold a
							// non-null gameid. The binder's value goes through String.valueOf, so
							// a missing one compares as the text "null".
							if (game.get("gameid").equals(processGameNo)) {
								if (!DownloadState.DOWNLOADING
										.toString().equals(
												String.valueOf(game
														.get("gamestatus")))) {
									game
											.put("gamestatus",
													DownloadState.DOWNLOADING
															.toString());
									if (activity.adapter != null) {
										activity.adapter.notifyDataSetChanged();
									}
								}
								// Stops at the first matching entry, so only one entry per gameid
								// is updated.
								break;
							}
						}
					}
				}
				break;
			case 3: {
				// The entry is marked DOWNLOADING before startDownload receives the same bundle,
				// so the row shows the new state as soon as the adapter is notified. If no entry
				// matches, the download is still started.
				String gameId = bundle.getString("gameid");
				for (Map<String, Object> game : this.activity.gameItems) {

					if (game.get("gameid").equals(gameId)) {
						game.put("gamestatus",
								DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				ClassificationDetailActivity.startDownload(activity, bundle);
				if (this.activity.adapter != null) {
					this.activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 4: {
				String gameId = bundle.getString("gameid");
				// The error text comes from obj when it is set, else from the bundle's "errorStr".
				// For example, obj null and errorStr "timeout" gives a toast reading "timeout".
				// The matching entry is set to ONPAUSE.
				String errorMessage = message.obj != null ? String.valueOf(message.obj) : bundle.getString("errorStr");
				for (int k = 0; k < this.activity.gameItems.size(); k++) {
					if (this.activity.gameItems.get(k).get("gameid").toString()
							.equals(gameId)) {
						this.activity.gameItems.get(k).put("gamestatus",
								DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}
			case 5:
				// Code 5 swaps the progress bar for httpFailedLayout, and code 6 swaps the list
				// footer's loading view for the retry text.
				this.activity.progressBar.setVisibility(View.GONE);
				this.activity.httpFailedLayout.setVisibility(View.VISIBLE);
				return;
			case 6:
				this.activity.footerLoadingLayout.setVisibility(View.GONE);
				this.activity.footerRetryText.setVisibility(View.VISIBLE);
				return;
			case 100: {
				String gameId = bundle.getString("gameid");
				// The finished download's thread is removed from the binder before the entry is
				// flagged HAVEAPK. The list is still updated when the binder is null.
				if (FirstPageActivity.downloadBinder != null) {
					Log.d("remove game id:", gameId);
					FirstPageActivity.downloadBinder.removeThread(gameId);
				}
				for (int i = 0; i < this.activity.gameItems.size(); i++) {
					if (this.activity.gameItems.get(i).get("gameid")
							.toString().equals(gameId)) {
						this.activity.gameItems.get(i).put(
								"gamestatus",
								DownloadState.HAVEAPK
										.toString());
						break;
					}
				}
				if (this.activity.adapter != null) {
					this.activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 101: {
				String gameId = bundle.getString("gameid");
				for (int i = 0; i < this.activity.gameItems.size(); i++) {
					if (this.activity.gameItems.get(i).get("gameid")
							.toString().equals(gameId)) {
						this.activity.gameItems.get(i).put("gamestatus",
								DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 102: {
				// obj must be a String package name. Entries are compared through String.valueOf,
				// so a missing packagename reads "null". After SOFTOK is set, the file named after
				// gamename plus ".apk" under wogame/file on external storage is deleted if it
				// exists; in both cases the loop ends at the first match.
				String packageName = (String) message.obj;
				for (int i = 0; i < this.activity.gameItems.size(); i++) {
					if (packageName.equals(String.valueOf(this.activity.gameItems
							.get(i).get("packagename")))) {
						this.activity.gameItems.get(i).put("gamestatus",
								DownloadState.SOFTOK.toString());

						String gameName = String.valueOf(this.activity.gameItems
								.get(i).get("gamename"));
						File apkFile = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ File.separator
								+ "wogame/file/" + File.separator + gameName + ".apk");
						if (apkFile.exists()) {
							apkFile.delete();
							break;
						}
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 103: {
				String packageName = (String) message.obj;
				for (int i = 0; i < this.activity.gameItems.size(); i++) {
					if (packageName.equals(String.valueOf(this.activity.gameItems
							.get(i).get("packagename")))) {
						this.activity.gameItems.get(i).put("gamestatus",
								DownloadState.NODOWNLOAD.toString());
						// Besides NODOWNLOAD, the stored progress is reset to "0", so the row no
						// longer carries the old value.
						this.activity.gameItems.get(i).put("downloadProgress",
								"0");
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 104: {
				String gameId = bundle.getString("gameid");
				if (FirstPageActivity.downloadBinder != null) {
					// The binder receives status 1 for code 104 and status 2 for code 105. The
					// list itself is not touched in either case.
					FirstPageActivity.downloadBinder.setDownloadStatus(gameId, 1);
				}
				return;
			}
			case 105: {
				String gameId = bundle.getString("gameid");
				if (FirstPageActivity.downloadBinder != null) {
					FirstPageActivity.downloadBinder.setDownloadStatus(gameId, 2);
				}
				return;
			}
			case 106: {
				// The gameid arrives in obj here. Both sides go through String.valueOf, so ids
				// that are not Strings still compare by their text.
				String gameId = String.valueOf(message.obj);
				for (Map<String, Object> game : this.activity.gameItems) {
					if (String.valueOf(game.get("gameid")).equals(gameId)) {
						game.put("gamestatus",
								DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 107: {
				String gameId = bundle.getString("gameid");
				for (Map<String, Object> game : this.activity.gameItems) {
					if (game.get("gameid").equals(gameId)) {
						game.put("gamestatus",
								DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 108: {
				String gameId = bundle.getString("gameid");
				for (Map<String, Object> game : this.activity.gameItems) {
					if (game.get("gameid").equals(gameId)) {
						game.put("gamestatus", DownloadState.NODOWNLOAD.toString());
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 109: {
				String gameId = bundle.getString("gameid");
				String gameName = bundle.getString("gamename");
				// The stored .apk is found by the bundle's "gamename", not by gameid, and is
				// deleted before the matching entry is reset to NODOWNLOAD.
				File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" +  File.separator + gameName + ".apk");
				if (apkFile.exists()) {
					apkFile.delete();
				}

				for (Map<String, Object> game : this.activity.gameItems) {
					if (game.get("gameid").equals(gameId)) {
						game.put("gamestatus", DownloadState.NODOWNLOAD.toString());
						break;
					}
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				return;
			}
			case 110: {
				// This only flips the entry back to DOWNLOADING and refreshes the list. Unlike
				// code 3, no download is started.
				String gameId = message.getData().getString("gameid");
				for(Map<String, Object> game : this.activity.gameItems){
					if(game.get("gameid").equals(gameId)){
						game.put("gamestatus", DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				if (activity.adapter != null) activity.adapter.notifyDataSetChanged();

				return;
			}
		}
	}
}
