/*
 * Applies list and download events to a DownloadListView4, each keyed by msg.what, on the thread
 * that owns the handler. Most cases find the first game in pendingGames with a matching gameid or
 * packagename, change its gamestatus, and call notifyDataSetChanged when an adapter exists. Other
 * cases switch the owner's loading views, or pass remove and status requests to
 * FirstPageActivity.downloadBinder when it is set. Cases 0 and 1 move a loaded batch from games
 * into pendingGames.
 */
package com.velvovio.wogame.download;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.app.DownloadState;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

final class MessageHandler extends Handler {
	final DownloadListView4 owner;

	MessageHandler(DownloadListView4 listView) {
		owner = listView;		
	}

	/**
	 * Same check as in DownloadListView4: canonical paths limit deletes to files strictly inside
	 * the apk folder, and an IOException counts as outside.
	 */
	private static boolean isInApkFolder(File file) {
		try {
			String base = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "wogame/file/").getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		Bundle b = msg.getData();
		switch (what) {			      
		// The adapter is built only for the first batch, or while it is still empty; later 0
		// messages just hide the progress view and re-enable loading.
		case 0:
			if (owner.adapter == null || owner.adapter.isEmpty()) {
			    owner.pendingGames.clear();
			    owner.pendingGames.addAll(owner.games);
			    owner.games.clear();
			    owner.initAdapter();
			}
			owner.progressLayout.setVisibility(View.GONE);
			owner.canLoadMore = true;
			break;
		case 1:
			owner.setAdapter();			
			break;
		case 2:
			// Polled by the periodic task: each game the binder is processing is marked
			// DOWNLOADING, and a game already in that state is skipped so the list is not
			// refreshed for nothing. Matching uses equals against a String gameid.
			if (FirstPageActivity.downloadBinder != null) {
				List list = FirstPageActivity.downloadBinder.getProcessList();
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					String gameid = String.valueOf(map.get("gameid"));
					for (Object game : owner.pendingGames) {
						if (((Map) game).get("gameid").equals(gameid)) {
							if (DownloadState.DOWNLOADING.toString().equals(
									String.valueOf(((Map) game).get("gamestatus")))) {
								break;
							}
							((Map) game).put("gamestatus", DownloadState.DOWNLOADING.toString());
							if (owner.adapter != null) {
								owner.adapter.notifyDataSetChanged();								
							}
							break;
						}
					}
				}
			}
			break;
		case 3:
			// The game is marked before the service starts, so its row changes at once, and the
			// same bundle is handed to startDownloadService.
			String gameIdS = b.getString("gameid");
			for (Object game : owner.pendingGames) {
				if (((Map) game).get("gameid").equals(gameIdS)) {
					((Map) game).put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			owner.startDownloadService(b);
			
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();				
			}
			break;
		case 4:
			String gameid = b.getString("gameid");
			// The text shown comes from msg.obj when present and otherwise from the bundle's
			// errorStr, and the game is left paused.
			String content = msg.obj != null ? String.valueOf(msg.obj) : b.getString("errorStr");
			for (int i = 0; i < owner.pendingGames.size(); i++) {
				if (((Map) owner.pendingGames.get(i)).get("gameid")
						.toString().equals(gameid)) {
					((Map) owner.pendingGames.get(i)).put("gamestatus",
							DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			Toast.makeText(owner.activity, content, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			// A failed first load hides the spinner and shows the retry panel, while case 6 swaps
			// the footer's loading row for its retry text.
			owner.progressBar.setVisibility(View.GONE);
			owner.failedLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			owner.loadingLayout.setVisibility(View.GONE);
			owner.retryText.setVisibility(View.VISIBLE);
			break;
		case 100:
			// A finished download: the binder drops the thread for this game and the row shows
			// HAVEAPK.
			String gameid1 = b.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				Log.d("remove game id:", gameid1);
				FirstPageActivity.downloadBinder.removeThread(gameid1);
			}
			for (int i = 0; i < owner.pendingGames.size(); i++) {
				if (((Map) owner.pendingGames.get(i)).get("gameid")
						.toString().equals(gameid1)) {
					((Map) owner.pendingGames.get(i)).put("gamestatus",
							DownloadState.HAVEAPK.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 101:
			String gameid2 = b.getString("gameid");
			for (int i = 0; i < owner.pendingGames.size(); i++) {
				if (((Map) owner.pendingGames.get(i)).get("gameid").toString().equals(gameid2)) {
					((Map) owner.pendingGames.get(i)).put("gamestatus",DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 102:
			// An installed package arrives in msg.obj; its game becomes SOFTOK and the downloaded
			// apk for that gamename is deleted.
			String packageName = (String) msg.obj;
			for (int i = 0; i < owner.pendingGames.size(); i++) {
				if (packageName.equals((String.valueOf(((Map) owner.pendingGames.get(i)).get("packagename"))))) {
					((Map) owner.pendingGames.get(i)).put("gamestatus",DownloadState.SOFTOK.toString());
					String gamename = String.valueOf(((Map) owner.pendingGames.get(i)).get("gamename"));
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "wogame/file/"+ File.separator + gamename+".apk");
		                        if(isInApkFolder(file) && file.exists()){
		                            file.delete();
		                        } 
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 103:
			// A removed package returns its game to NODOWNLOAD, with downloadProgress reset to
			// "0".
			String packageName1 = (String) msg.obj;
			for (int i = 0; i < owner.pendingGames.size(); i++) {
				if (packageName1.equals((String
						.valueOf(((Map) owner.pendingGames.get(i)).get("packagename"))))) {
					((Map) owner.pendingGames.get(i)).put("gamestatus",
							DownloadState.NODOWNLOAD.toString());
					((Map) owner.pendingGames.get(i)).put("downloadProgress", "0");
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 104:
			// Cases 104 and 105 only forward status 1 or 2 to the binder and leave the list as it
			// is.
			String gameidS3 = b.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(gameidS3, 1);
			}
			break;
		case 105:
			String gameid4 = b.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(gameid4, 2);
			}
			break;

		case 106:
			// Here the gameid comes from msg.obj and is compared through String.valueOf, unlike
			// the cases that read it from the bundle.
			String gameid5 = String.valueOf(msg.obj);
			for (Object game : owner.pendingGames) {
				if (String.valueOf(((Map) game).get("gameid")).equals(gameid5)) {
					((Map) game).put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;

		case 107:
			String gameid6 = b.getString("gameid");
			for (Object game : owner.pendingGames) {
				if (((Map) game).get("gameid").equals(gameid6)) {
					((Map) game).put("gamestatus", DownloadState.ONPAUSE.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;

		case 108:
			String gameid7 = b.getString("gameid");
			for (Object game : owner.pendingGames) {
				if (((Map) game).get("gameid").equals(gameid7)) {
					((Map) game).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					break;				
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;

		case 109:
			String gameid8 = b.getString("gameid");
			String gamename = b.getString("gamename");
			// The apk is deleted before the row is reset to NODOWNLOAD, and only when it lies
			// inside the apk folder.
			File file = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "wogame/file/" + File.separator + gamename+".apk");	
			if (isInApkFolder(file) && file.exists()) {
				file.delete();
			}
			for (Object game : owner.pendingGames) {
				if (((Map) game).get("gameid").equals(gameid8)) {
					((Map) game).put("gamestatus", DownloadState.NODOWNLOAD.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 110:
			String gameid9 = msg.getData().getString("gameid");
			for (Object game : owner.pendingGames) {
				if (((Map) game).get("gameid").equals(gameid9)) {
					((Map) game).put("gamestatus", DownloadState.DOWNLOADING.toString());
					break;
				}
			}
			if (owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
