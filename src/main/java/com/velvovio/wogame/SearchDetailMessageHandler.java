/*
 * Applies results from background work to the search results screen on the handler's thread. Codes
 * 0 to 9 (except 2 to 4) drive loading: filling the list, showing failure or empty-result views
 * and the popular-games panel. Codes 2 to 4 and 100 and up keep each game's "gamestatus" entry in
 * gameList in step with the download service reached through FirstPageActivity.downloadBinder.
 * They usually find the first matching map and then refresh the adapter, which is null-checked
 * because it may not exist yet.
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

final class SearchDetailMessageHandler extends Handler {

		final SearchDetailActivity detailActivity;
		SearchDetailMessageHandler(SearchDetailActivity activity) {
			this.detailActivity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// getData returns an empty Bundle when none was attached, so getString yields null
			// instead of failing for messages sent without data.
			Bundle data = msg.getData();// 获取传递过来的Bundle对象
			switch (msg.what) {
			case 0:
				// Pending results move into gameList only while nothing is shown yet. addAll must
				// come before clear, or nothing would be copied.
				if ((detailActivity.adapter == null) || detailActivity.adapter.isEmpty()) {
					detailActivity.gameList.clear();
					detailActivity.gameList
							.addAll(detailActivity.pendingGames);
					detailActivity.pendingGames.clear();
					detailActivity.initAdapter();
				}
				// ready is set back to true after every message with code 0, even when gameList
				// was not replaced.
				detailActivity.progressLayout.setVisibility(View.GONE);

				detailActivity.ready = true;
				break;
			case 1:
				detailActivity.setAdapter();
				break;
			case 2:
				// Reconciles gameList with the binder's active downloads. Each process entry's id,
				// converted to a String, is matched against the list, and the entry is marked
				// DOWNLOADING if it was not already. The adapter is refreshed only when a status
				// changed.
				if (FirstPageActivity.downloadBinder != null) {
					List<Map<String, Object>> pList = FirstPageActivity.downloadBinder
							.getProcessList();
					for (Map<String, Object> map : pList) {
						String gId = String.valueOf(map.get("gameid"));
						for (Map<String, Object> map2 : detailActivity.gameList) {
							if (map2.get("gameid").equals(gId)) {
								if (!DownloadState.DOWNLOADING.toString().equals(
										String.valueOf(map2.get("gamestatus")))) {
									map2.put("gamestatus",
											DownloadState.DOWNLOADING.toString());
									if (detailActivity.adapter != null)
										detailActivity.adapter.notifyDataSetChanged();
								}
								// The inner break stops at the first matching entry, so later
								// entries with the same id keep their old status.
								break;
							}
						}
					}
				}
				break;
			case 3: // 开始更新下载进度
				// If no entry matches this id, the download service is still started with the same
				// Bundle.
				String id = data.getString("gameid");

				for (Map<String, Object> map : detailActivity.gameList) {
					if (map.get("gameid").equals(id)) {
						map.put("gamestatus", DownloadState.DOWNLOADING.toString());
						break;
					}
				}

				// Starts the download service with the Bundle after the status is set.
				SearchDetailActivity.startDownloadService(detailActivity, data);
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 4: // 下载更新失败，并停止了下载
				String failedId = data.getString("gameid");
				// The error text comes from msg.obj when it is present, otherwise from the
				// Bundle's errorStr. The game is marked ONPAUSE and stays in the list.
				String errorStr = msg.obj != null ? String.valueOf(msg.obj) : data.getString("errorStr");
				for (int i = 0; i < detailActivity.gameList.size(); i++) {
					if (detailActivity.gameList.get(i).get("gameid").toString().equals(failedId)) {
						detailActivity.gameList.get(i).put("gamestatus",
								DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				Toast.makeText(detailActivity, errorStr, Toast.LENGTH_SHORT).show();
				break;
			case 5: // http请求失败
				detailActivity.progressBar.setVisibility(View.GONE);
				detailActivity.httpFailLayout.setVisibility(View.VISIBLE);
				break;
			case 6:
				detailActivity.loadingLinearLayout.setVisibility(View.GONE);
				detailActivity.loadAgainTextView.setVisibility(View.VISIBLE);
				break;
			case 7://查询结果为空，获取热门游戏信息
				// moreRunnable starts on a new thread while the empty-result layout replaces both
				// the progress bar and the failure layout.
				new Thread(detailActivity.moreRunnable).start();
				detailActivity.progressBar.setVisibility(View.GONE);
				detailActivity.httpFailLayout.setVisibility(View.GONE);
				detailActivity.noSearchLayout.setVisibility(View.VISIBLE);
				break;
			case 8:
				// Code 8 shows the popular panel and fills it; code 9 shows only its failure
				// layout.
				detailActivity.popularProgressBar.setVisibility(View.GONE);
				detailActivity.popularHttpFailLayout.setVisibility(View.GONE);
				detailActivity.popularLayout.setVisibility(View.VISIBLE);
				detailActivity.showPopularGames();
				break;
			case 9:
				detailActivity.popularProgressBar.setVisibility(View.GONE);
				detailActivity.popularHttpFailLayout.setVisibility(View.VISIBLE);
				detailActivity.popularLayout.setVisibility(View.GONE);
				break;
			case 100: // 删除下载线程，并更新列表为已安装
				String gameid = data.getString("gameid");
				// The download thread is removed only when the binder exists, but the list entry
				// is marked HAVEAPK either way.
				if (FirstPageActivity.downloadBinder != null) {
					Log.d("remove game id:", gameid);
					FirstPageActivity.downloadBinder.removeThread(gameid);
				}
				for (int i = 0; i < detailActivity.gameList.size(); i++) {
					if (detailActivity.gameList.get(i).get("gameid").toString().equals(gameid)) {
						detailActivity.gameList.get(i).put("gamestatus", DownloadState.HAVEAPK.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 101:
				gameid = data.getString("gameid");
				for (int i = 0; i < detailActivity.gameList.size(); i++) {
					if (detailActivity.gameList.get(i).get("gameid").toString().equals(gameid)) {
						detailActivity.gameList.get(i).put("gamestatus",
								DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 102:
				// Here msg.obj is compared with each entry's "packagename", not its id. The
				// matching game is marked SOFTOK and its downloaded apk is removed.
				gameid = (String) msg.obj;
				for (int i = 0; i < detailActivity.gameList.size(); i++) {
					String pack2 = String.valueOf(detailActivity.gameList.get(i)
							.get("packagename"));
					if (gameid.equals(pack2)) {
						detailActivity.gameList.get(i).put("gamestatus",
								DownloadState.SOFTOK.toString());
						String gameName = String.valueOf(detailActivity.gameList
								.get(i).get("gamename"));
						// 删除当前的apk文件
						String savePath = Environment
								.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator
								+ "wogame/file/"
								+ File.separator + gameName + ".apk";
						// With gamename "Foo" and storage root /sdcard the string is
						// /sdcard/wogame/file//Foo.apk, and File collapses the doubled separator.
						// A file that does not exist is skipped.
						File apkfile = new File(savePath);
						if (apkfile.exists())
							apkfile.delete();
						break;

					}
				}

				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 103:
				// This also matches by "packagename". Besides resetting the status to NODOWNLOAD,
				// it sets downloadProgress back to "0".
				String pack = (String) msg.obj;
				for (int i = 0; i < detailActivity.gameList.size(); i++) {
					String pack2 = String.valueOf(detailActivity.gameList.get(i)
							.get("packagename"));
					if (pack.equals(pack2)) {
						detailActivity.gameList.get(i).put("gamestatus",
								DownloadState.NODOWNLOAD.toString());
						detailActivity.gameList.get(i).put("downloadProgress", "0");
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 104:// 停止更新
				String gameId1 = data.getString("gameid");
				// Codes 104 and 105 only forward status 1 or 2 to the binder; gameList and the
				// view are left unchanged.
				if (FirstPageActivity.downloadBinder != null)
					FirstPageActivity.downloadBinder.setDownloadStatus(gameId1, 1);
				break;
			case 105:// 调用暂停 停止多线程更新线程
				String gameId2 = data.getString("gameid");
				if (FirstPageActivity.downloadBinder != null)
					FirstPageActivity.downloadBinder.setDownloadStatus(gameId2, 2);
				break;
			case 106:// 将对应条目标记为正在下载
				// Despite the variable name, msg.obj is compared with each entry's "gameid" here.
				String packgename = String.valueOf(msg.obj);
				for (Map<String, Object> map : detailActivity.gameList) {
					if (String.valueOf(map.get("gameid")).equals(packgename)) {
						map.put("gamestatus", DownloadState.DOWNLOADING.toString());
						break;
					}
				}

				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 107:
				String gid = data.getString("gameid");
				for (Map<String, Object> map : detailActivity.gameList) {
					if (map.get("gameid").equals(gid)) {
						map.put("gamestatus", DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 108: // 将列表更新为未下载
				gameid = data.getString("gameid");
				for (Map<String, Object> map : detailActivity.gameList) {
					if (map.get("gameid").equals(gameid)) {
						map.put("gamestatus", DownloadState.NODOWNLOAD.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 109:// 删除已下载的文件，并更新列表
				// Deletes the apk named by the Bundle's gamename, using the same path rule as code
				// 102, before marking the entry NODOWNLOAD.
				gameid = data.getString("gameid");
				String gamename = data.getString("gamename");
				// 删除当前的apk文件
				String savePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "wogame/file/"
						+ File.separator + gamename + ".apk";
				File apkfile = new File(savePath);
				if (apkfile.exists())
					apkfile.delete();
				for (Map<String, Object> map : detailActivity.gameList) {
					if (map.get("gameid").equals(gameid)) {
						map.put("gamestatus", DownloadState.NODOWNLOAD.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			case 110:// 开始下载，更新界面条目信息
				String gId = data.getString("gameid");
				for (Map<String, Object> map : detailActivity.gameList) {
					if (map.get("gameid").equals(gId)) {
						map.put("gamestatus", DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				if (detailActivity.adapter != null)
					detailActivity.adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
