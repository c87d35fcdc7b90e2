/*
 * Rebuilds owner.loadedItems for a DownloadListView2 on a background thread from the t_wogame
 * database table and the .apk files in wogame/file on external storage. A database row is kept
 * only if its package is not installed as a launchable non-system app and its apk's length equals
 * gamesize; such rows are marked HAVEAPK. Apk files whose package matches no kept row and is not
 * installed become extra HAVEAPK rows with gameid -1. Finally it posts code 0 to owner.handler
 * when no adapter exists yet, otherwise code 1.
 */
package com.velvovio.wogame.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.util.ApkIconUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//1，读取数据库
//2，  a）从手机输出的游戏信息
//      b）apk文件中读出游戏信息
final class GameListLoader2 implements Runnable {
	final DownloadListView2 owner;

	GameListLoader2(DownloadListView2 owner) {
		this.owner = owner;
	}

	public final void run() {
		// A new list replaces the old one, so the previous list object is left as it was while
		// this scan runs.
		owner.loadedItems=null;
		owner.loadedItems = new ArrayList();
		owner.loadedItems.clear();
		
		PackageManager pManager = owner.activity.getPackageManager();
		List<PackageInfo> gamesList = pManager.getInstalledPackages(0);
		List databaseList = GameDatabaseUtil.queryDatabase(owner.activity, "t_wogame");
		// Duplicates are checked only against rows already kept, so a repeated gameid is skipped
		// only when an earlier row with that id passed every test.
		for(int i=0;i<databaseList.size();i++){
			Map game = (Map)databaseList.get(i);
			String gameid = String.valueOf(game.get("gameid"));
			boolean exit = false;
			for (int j = 0; j < owner.loadedItems.size(); j++) {
				Map loadedgame = (Map)owner.loadedItems.get(j);
				if (gameid.equals(String.valueOf(loadedgame.get("gameid")))) {
					exit = true;
					break;
				}
			}
			if (exit) {
				continue;
			}
			
			String gamename = String.valueOf(game.get("gamename"));
			String packagename = String.valueOf(game.get("packagename"));
			String waplogo = String.valueOf(game.get("waplogo"));
			String gamesize = String.valueOf(game.get("gamesize"));
			// The map returned by the database query is annotated in place and becomes the list
			// row itself.
			game.put("gameStatus", DownloadState.NODOWNLOAD.toString());
			DownloadState.NODOWNLOAD.toString();
			game.put("IsShowFunction", false);
			game.put("clickbale", true);
			
			exit = false;
			int size = gamesList.size();
			// Apps that are system apps or have no launch intent are not counted as installed.
			for(int j=0;j<size;j++){
				PackageInfo pInfo = gamesList.get(j);
				if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
						|| (owner.activity.getPackageManager().getLaunchIntentForPackage(pInfo.packageName) == null)) {
					continue;
				}
				String str = gamesList.get(j).packageName;
				if (packagename.equals(str)) {
					exit = true;
					break;
				}
			}
			if (!exit) {
				String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ File.separator + "wogame/file/" + File.separator
									+ String.valueOf(game.get("gamename")) + ".apk";
				File file = new File(apkPath);
				if(file.exists()){
					RandomAccessFile f;
					try {
						f = new RandomAccessFile(file, "rw");
						if(f.length() > 0){
							Long length = f.length();
							Long temp = 0L;
							try {
								temp = Long.parseLong(gamesize);
							} catch (NumberFormatException e) {
								temp = 0L;
							}
							// Long.equals compares values. If gamesize is "1048576", a
							// 1048576-byte file is kept while a 500000-byte file drops the row. An
							// unparsable gamesize becomes 0, which never matches a non-empty file.
							if(temp.equals(length)){
								game.put("gameStatus", DownloadState.HAVEAPK.toString());
								owner.loadedItems.add(game);
							}
						}
						f.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		String fileString = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "wogame/file/";
		File fi = new File(fileString);
		if (fi.isDirectory()) {
			String[] file_name_with_extensions = fi.list();
			int len = file_name_with_extensions.length;
			for (int i = 0; i < len; i++) {
				File apkFile = new File(fileString + file_name_with_extensions[i]);
				if (apkFile.exists()) {
					// getPackageArchiveInfo gives null for files it cannot read as an apk, and
					// those files are ignored, as is this app's own package.
					PackageInfo packageInfo = owner.activity.getPackageManager().getPackageArchiveInfo(apkFile.toString(), PackageManager.GET_ACTIVITIES);
					String pkName = null;
					if (packageInfo != null) {
						ApplicationInfo appInfo = packageInfo.applicationInfo;
						pkName = appInfo.packageName;
					}
					if(packageInfo != null && !"com.velvovio.wogame".equals(pkName)){
						boolean exit = false;
						// A file whose package name already belongs to a kept database row is not
						// added a second time.
						for (Iterator iterator = owner.loadedItems.iterator(); iterator
								.hasNext();) {
							Map photoFile = (Map) iterator.next();
							if (pkName.equals(String.valueOf(photoFile.get("packagename")))) {
								exit = true;
								break;
							}
						}
						if (!exit) {
							for (int j = 0; j < owner.loadedItems.size(); j++) {
								Map photoFile = (Map) owner.loadedItems.get(j);
								String packageName = String.valueOf(photoFile.get("packagename"));
								if (pkName.equals(packageName)) {
									exit = true;
									break;

								}
							}
							if (!exit) {
								String status = DownloadState.HAVEAPK.toString();
								Map photoFile = new HashMap();
								photoFile.put("gameid", -1);
								// The name is the file name with its last four characters removed,
								// so "Foo.apk" becomes "Foo".
								photoFile.put("gamename", file_name_with_extensions[i].substring(0, file_name_with_extensions[i].length() - 4));
								photoFile.put("packagename", pkName);
								photoFile.put("waplogo", "");
								photoFile.put("drawable", ApkIconUtil.showUninstallAPKIcon(fileString + file_name_with_extensions[i],owner.activity));
			
								// A package installed as a launchable non-system app becomes
								// SOFTOK, and only HAVEAPK rows are added below, so installed apks
								// are left out.
								int size = gamesList.size();
								for (int j = 0; j < size; j++) {
									PackageInfo pInfo = gamesList.get(j);
									if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
											&& (owner.activity.getPackageManager().getLaunchIntentForPackage(pInfo.packageName) != null)) {
										String str = gamesList.get(j).packageName;
										if (pkName.equals(str)) {
											status = DownloadState.SOFTOK.toString();
											break;

										}
									}
								}
								photoFile.put("gameStatus", status);
								if(status.equals(DownloadState.HAVEAPK.toString())) owner.loadedItems.add(photoFile);
							}
						}
					}
				}
			}
		}

		// Without an adapter the screen is built for the first time (code 0); otherwise the
		// existing list is refreshed (code 1).
		if (owner.adapter == null) {
			owner.handler.sendEmptyMessage(0);
		} else {
			owner.handler.sendEmptyMessage(1);
		}
	}
}
