/*
 * Applies download events to one DownloadListView2, whose items list holds one map per game row.
 * It also works with the view's adapter and the DownloadService binder held by FirstPageActivity.
 * The message code selects the action: 0 and 1 fill the list after a load, 2 copies progress from
 * the binder, 3 starts a download, 5 and 109 delete APK files, 100 and 108 drop finished or
 * stopped rows, 101 and 107 mark rows paused, 102 handles an installed package, and 104 and 105
 * set the binder's status. Rows are matched by their gameid string, and most cases end by
 * notifying the adapter so the ListView redraws.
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
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.service.DownloadService;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 
 * 此类描述的是：下载handler
 */
final class DownloadHandler extends Handler{
	final DownloadListView2 view;

	DownloadHandler(DownloadListView2 view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		switch (msg.what) {
		// Hides the loading spinner. setView then builds the items copy and the adapter, and
		// starts the progress timer.
		case 0:
			view.progressLayout.setVisibility(View.GONE);
			view.setView();
			break;
		case 1:
			// Clearing and refilling keeps the same list object that setView handed to the
			// adapter, instead of replacing it.
			view.items.clear();
			view.items.addAll(view.loadedItems);
			if (view.items != null) {
				if (view.items.size() == 0) {
					view.noMessageLayout.setVisibility(View.VISIBLE);
				} else {
					view.noMessageLayout.setVisibility(View.GONE);
				}
			}
			view.adapter.notifyDataSetChanged();
			break;
		case 2:
			// Progress tick. setView schedules a ProgressTask with this handler and code 2. For
			// each entry in the binder's process list, the row with the same gameid is marked
			// downloading and given that entry's progress. Entries with no matching row are
			// ignored.
			if (FirstPageActivity.downloadBinder != null) {
				List dPList = FirstPageActivity.downloadBinder
						.getProcessList();
				for (int i = 0; i < dPList.size(); i++) {
					Map<String, Object> goo = (Map<String, Object>) dPList
							.get(i);
					String gameid = String.valueOf(goo
							.get("gameid"));
					for (int j = 0; j < view.items.size(); j++) {
						Map<String, Object> map = (Map<String, Object>) view.items
								.get(j);
						String quick_gameid = String.valueOf(map
								.get("gameid"));
						if (quick_gameid.equals(gameid)) {
							map.put("gameStatus",
									DownloadState.DOWNLOADING
											.toString());
							map.put("downloadProgress",
									goo.get("progress"));
							break;
						}
					}
				}
				if (view.adapter != null) {
					view.adapter.notifyDataSetChanged();
				}

			}
			break;
		case 3:
			// rflg is always true here and goes to the service as download_flg.
			boolean rflg = true;
			// 下载游戏
			String gameid = bundle
					.getString("gameid");
			for (int i = 0; i < view.items.size(); i++) {
				Map<String, Object> map = (Map<String, Object>) view.items
						.get(i);
				String quick_gameid = String.valueOf(map
						.get("gameid"));
				if (quick_gameid.equals(gameid)) {
					String oldStatus = String.valueOf(map.get("gameStatus"));
					map.put("gameStatus",
							DownloadState.DOWNLOADING
									.toString());
					// Resuming a paused row keeps its old progress. Any other earlier status, such
					// as NODOWNLOAD, resets the bar to "0".
					if (!oldStatus.equals(
							DownloadState.ONPAUSE.toString())) {
						map.put("downloadProgress", "0");
					}
					break;
				}
			}

			Intent intent = new Intent(
					view.activity, DownloadService.class);
			// The incoming bundle goes to DownloadService as a whole, under app_download.
			intent.putExtra("app_download", bundle);
			intent.putExtra("download_flg", rflg);
			view.activity.startService(intent);
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			// 显示提示信息
			String result_msg = (String) msg.obj;
			Toast.makeText(view.activity, result_msg, Toast.LENGTH_SHORT)
					.show();
			break;

		case 5:
			// 游戏的删除
			String msgo_gameid = bundle
					.getString("gameid");
			String msgo_gamename = bundle
					.getString("gamename");

			// 删除文件夹中对应的apk文件
			File filename = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "wogame/file/"
					+ File.separator
					+ msgo_gamename
					+ ".apk");
			if (filename.exists()) {
				filename.delete();
			}
			// 通知周围的广播
			Intent deleteIntent = new Intent("velvovio.apk_delete");
			deleteIntent.putExtra("gameid", msgo_gameid);
			view.localBroadcastManager.sendBroadcast(deleteIntent);
			// A gameid of "-1" skips the database delete, but the file delete and the broadcast
			// still happen.
			if (!"-1".equals(msgo_gameid)) {
				GameDatabaseUtil.delete(view.activity,
						msgo_gameid, "t_wogame");
			}
			// The list is reloaded on a new thread rather than on this handler's thread.
			new Thread(view.loadRunnable).start();
			break;

		case 6:
			// 切换游戏功能栏的显示状态
			String gamenameo = bundle.getString("gamename");
			for (int m = 0; m < view.items.size(); m++) {
				String game_name = ((Map) view.items.get(m)).get(
						"gamename").toString();
				if (game_name.toString().equals(gamenameo)) {
					// Flips IsShowFunction on the first row whose gamename matches. A missing
					// value reads as "null", which parses to false, so the first toggle shows the
					// bar.
					boolean b = (Boolean) Boolean
							.valueOf(String
									.valueOf(((Map) view.items
											.get(m))
											.get("IsShowFunction")));

					((Map) view.items.get(m)).put(
							"IsShowFunction", b ? false : true);
					break;
				}
			}
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;
		case 100:
			String gameids = bundle
					.getString("gameid");
			// The finished download's thread is removed from the service binder before the list is
			// reloaded.
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder
						.removeThread(gameids);
			}
			new Thread(view.loadRunnable).start();
			break;
		case 101:
			// 下载出错
			String gameid2 = bundle
					.getString("gameid");
			// A failed download is shown as paused. A later code 3 for that row then keeps its
			// progress instead of resetting it to 0.
			for (int i = 0; i < view.items.size(); i++) {
				String qui_gameid = ((Map) view.items.get(i))
						.get("gameid").toString();
				if (qui_gameid.equals(gameid2)) {
					Map<String, Object> map = (Map<String, Object>) view.items
							.get(i);
					map.put("gameStatus",
							DownloadState.ONPAUSE
									.toString());
					break;
				}
			}
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;
		case 102:
			// 根据广播 处理已安装的游戏，删除对应的APK文件
			String packageName = (String) msg.obj;
			// The package name comes from msg.obj. The first row with that packagename is marked
			// installed, its APK is deleted and the row is removed. The loop stops right after the
			// removal, so the index shift does not matter.
			for (int k = 0; k < view.items.size(); k++) {
				if (packageName.equals(String.valueOf(((Map) view.items
						.get(k)).get("packagename")))) {
					Map<String, Object> map = (Map<String, Object>) view.items
							.get(k);
					map.put("gameStatus",
							DownloadState.SOFTOK.toString());
					String filename_msg_gamename = String
							.valueOf(((Map) view.items
									.get(k))
									.get("gamename"));
					File apkFile_message = new File(
							Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ File.separator
									+ "wogame/file/"
									+ File.separator
									+ filename_msg_gamename
									+ ".apk");
					if (apkFile_message.exists()) {
						apkFile_message.delete();
					}
					view.items.remove(k);
					break;
				}
			}
			if (view.items != null) {
				if (view.items.size() == 0) {
					view.noMessageLayout.setVisibility(View.VISIBLE);
				} else {
					view.noMessageLayout.setVisibility(View.GONE);
				}
			}
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;

		case 104:
			// Codes 104 and 105 both read the gameid extra and pass status 1 or 2 to the binder's
			// setDownloadStatus.
			String gamename_st = bundle
					.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder
						.setDownloadStatus(gamename_st, 1);
			}

			break;
		case 105:
			// 改变downloadBinder中的下载状态
			String gamename_cs = bundle
					.getString("gameid");
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder
						.setDownloadStatus(gamename_cs, 2);
			}
			break;
		case 107:
			// 下载暂停
			String gameid3 = bundle
					.getString("gameid");
			for (int i = 0; i < view.items.size(); i++) {
				String qui_gameid2 = ((Map) view.items.get(i))
						.get("gameid").toString();
				if (qui_gameid2.equals(gameid3)) {
					Map<String, Object> map = (Map<String, Object>) view.items
							.get(i);
					map.put("gameStatus",
							DownloadState.ONPAUSE
									.toString());
					break;
				}
			}
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;
		case 108:
			String gameId = bundle.getString("gameid");
			// The for-each breaks right after removing a row, so the iterator never advances over
			// the changed list.
			for (Map<String, Object> map : (List<Map<String, Object>>) view.items) {
				String id = String.valueOf(map.get("gameid"));
				if (id.equals(gameId)) {
					view.items.remove(map);
					break;
				}
			}
			if (view.items != null) {
				if (view.items.size() == 0) {
					view.noMessageLayout.setVisibility(View.VISIBLE);
				} else {
					view.noMessageLayout.setVisibility(View.GONE);
				}
			}
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;
		case 109:
			// 取消下载
			String delete_gameid = bundle
					.getString("gameid");
			String delete_gamename = bundle
					.getString("gamename");

			// 删除文件夹中对应的将要取消的apk文件
			File filenamein = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ "wogame/file/"
					+ File.separator
					+ delete_gamename
					+ ".apk");
			if (filenamein.exists()) {
				filenamein.delete();
			}

			for (Map<String, Object> map : (List<Map<String, Object>>) view.items) {
				if (String.valueOf(map.get("gameid")).equals(delete_gameid)) {
					view.items.remove(map);
					break;
				}
			}
			if (view.items != null) {
				if (view.items.size() == 0) {
					view.noMessageLayout.setVisibility(View.VISIBLE);
				} else {
					view.noMessageLayout.setVisibility(View.GONE);
				}
			}
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
