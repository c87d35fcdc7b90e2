/*
 * Applies page-load results and download events to SpecialTopicDetailActivity on the thread that
 * owns this handler. Messages 0 to 6 come from the page loader: they fill loadedList, append pages
 * and switch between the progress, error and retry views. Codes 100 to 110 are download and
 * package events. Most of them find an entry in loadedList by gameid or package name, rewrite its
 * gamestatus to a DownloadState string and call notifyDataSetChanged so the list redraws. Codes
 * 104 and 105 only pass a status to the shared download binder.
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

/**
 * 专题消息处理类
 */
class SpecialTopicHandler extends Handler {

	private final SpecialTopicDetailActivity activity;

	SpecialTopicHandler(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages sent with sendEmptyMessage carry an empty bundle, so getString returns null for
		// them.
		Bundle data = msg.getData();
		Map<String, String> itemProperty = null;
		switch (msg.what) {
		case 0:
			// The list is built only when the adapter does not exist yet or is empty:
			// pendingList's entries are moved into a fresh loadedList and the adapter is created.
			if (activity.topicAdapter == null || activity.topicAdapter.isEmpty()) {
				activity.loadedList = new ArrayList<Map<String, String>>();
				activity.loadedList.clear();
				activity.loadedList.addAll(activity.pendingList);
				activity.pendingList.clear();
				activity.initAdapter();
			}
			activity.progressLayout.setVisibility(View.GONE);
			// Reopens the gate that SpecialTopicScrollListener closes before it starts a load.
			activity.canLoadMore = true;
			break;
		case 1:
			activity.setAdapter();
			break;
		case 2:
			// Syncs the list with tasks still running in the download service. Each matching entry
			// is set to DOWNLOADING unless it already is, and the adapter is notified only when a
			// status changed.
			if (FirstPageActivity.downloadBinder != null) {
				List<Map<String, String>> fileList = FirstPageActivity.downloadBinder.getProcessList();
				for (Map<String, String> fileItem : fileList) {
					String cGameId = String.valueOf(fileItem.get("gameid"));
					for (Map<String, String> loadItem : activity.loadedList) {
						if (loadItem.get("gameid").equals(cGameId)) {
							if (!DownloadState.DOWNLOADING.toString().equals(String.valueOf(loadItem.get("gamestatus")))) {
								loadItem.put("gamestatus", DownloadState.DOWNLOADING.toString());
								if (activity.topicAdapter != null) {
									activity.topicAdapter.notifyDataSetChanged();
								}
							}
							break;
						}
					}
				}
			}
			break;
		// Status is set before the download service starts so the adapter refresh that follows
		// shows the new state.
		case 3:// 下载开始
			String d_gameid = data.getString("gameid");
			// Only the first entry with this gameid is updated.
			for (Map<String, String> item : activity.loadedList) {
				if (item.get("gameid").equals(d_gameid)) {
					item.put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			SpecialTopicDetailActivity.startDownloadService(activity, data);
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		// Message 4 from SubjectGamesLoader carries its text in msg.obj, the download listeners
		// put it in the Bundle as errorStr.
		case 4:
			String gameId = data.getString("gameid");
			String errorStr = msg.obj != null ? String.valueOf(msg.obj) : data.getString("errorStr");
			// When the message comes from SubjectGamesLoader, the bundle has no gameid, so gameId
			// is null, no entry matches and only the toast appears.
			for (int i = 0; i < activity.loadedList.size(); i++) {
				if (activity.loadedList.get(i).get("gameid").toString().equals(gameId)) {
					activity.loadedList.get(i).put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
			break;
		// Case 5, a first-page failure, swaps the progress bar for the full error layout. Case 6,
		// a failure on a later page, swaps the footer for the retry view.
		case 5:
			activity.progressBar.setVisibility(View.GONE);
			activity.httpFailLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			activity.loadMoreContentLayout.setVisibility(View.GONE);
			activity.loadMoreRetryView.setVisibility(View.VISIBLE);
			break;
		// On download success the finished task is removed from the binder, and the game is marked
		// HAVEAPK.
		case 100:
			String s_gameid = data.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				Log.d("remove game id:", s_gameid);
				FirstPageActivity.downloadBinder.removeThread(s_gameid);
			}
			for (int i = 0; i < activity.loadedList.size(); i++) {
				itemProperty = activity.loadedList.get(i);
				if (itemProperty.get("gameid").toString().equals(s_gameid)) {
					activity.loadedList.get(i).put("gamestatus", DownloadState.HAVEAPK.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		// On failure the game falls back to ONPAUSE, the same state a pause gives in case 107.
		case 101:
			String faild_gameid = data.getString("gameid");
			for (int i = 0; i < activity.loadedList.size(); i++) {
				itemProperty = activity.loadedList.get(i);
				if (itemProperty.get("gameid").toString().equals(faild_gameid)) {
					activity.loadedList.get(i).put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		case 102:
			// The package name arrives in msg.obj. The first entry with that packagename becomes
			// SOFTOK, and its apk is deleted; for example, gamename Chess gives the file
			// wogame/file/Chess.apk under external storage.
			String packageName = (String) msg.obj;
			for (int i = 0; i < activity.loadedList.size(); i++) {
				if (packageName.equals(String.valueOf(activity.loadedList.get(i).get("packagename")))) {
					activity.loadedList.get(i).put("gamestatus", DownloadState.SOFTOK.toString());
					String gameName = String.valueOf(activity.loadedList.get(i).get("gamename"));
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + gameName + ".apk");
					if (file.exists()) {
						file.delete();
					}
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		// On package removal the entry returns to NODOWNLOAD and its downloadProgress is reset to
		// "0"; no file is touched.
		case 103:
			packageName = (String) msg.obj;
			for (int i = 0; i < activity.loadedList.size(); i++) {
				if (packageName.equals(String.valueOf(activity.loadedList.get(i).get("packagename")))) {
					activity.loadedList.get(i).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					activity.loadedList.get(i).put("downloadProgress", "0");
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		// Cases 104 and 105 leave the list unchanged and only set status 1 or 2 on the binder's
		// task for this gameid.
		case 104:
			String taskId = data.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(taskId, 1);
			}
			break;
		case 105:
			String ta_id = data.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(ta_id, 2);
			}
			break;
		case 106:
			// This id comes from msg.obj rather than the bundle; a null obj becomes the text null
			// and matches nothing.
			String startId = String.valueOf(msg.obj);
			for (Map<String, String> item : activity.loadedList) {
				if (String.valueOf(item.get("gameid")).equals(startId)) {
					item.put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		// A pause sets ONPAUSE; case 108, a stop, sets NODOWNLOAD instead.
		case 107:
			String pause_id = data.getString("gameid");
			for (Map<String, String> item : activity.loadedList) {
				if (item.get("gameid").equals(pause_id)) {
					item.put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		case 108:
			String stop_id = data.getString("gameid");
			for (Map<String, String> item : activity.loadedList) {
				if (item.get("gameid").equals(stop_id)) {
					item.put("gamestatus", DownloadState.NODOWNLOAD.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		case 109:
			// The apk file named after gamename is deleted before the entry is reset to
			// NODOWNLOAD.
			String ptsd_id = data.getString("gameid");
			String ptsd_name = data.getString("gamename");
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + ptsd_name + ".apk");
			if (file.exists()) {
				file.delete();
			}
			for (Map<String, String> item : activity.loadedList) {
				if (item.get("gameid").equals(ptsd_id)) {
					item.put("gamestatus", DownloadState.NODOWNLOAD.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		case 110:
			// Of the gameid and progress keys that DownloadEventReceiver2 puts in the bundle, only
			// gameid is used here.
			String contId = msg.getData().getString("gameid");
			for (Map<String, String> item : activity.loadedList) {
				if (String.valueOf(item.get("gameid")).equals(contId)) {
					item.put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			if (activity.topicAdapter != null) {
				activity.topicAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
