/*
 * Rebuilds the host's gameList on a background thread, then signals the host's handler with what 0
 * when the host has no adapter yet, otherwise 1. Games come from two sources: rows of the t_wogame
 * table whose packagename belongs to an installed, launchable, non-system app, and APK archives in
 * wogame/file/ on external storage whose package is likewise installed. Both kinds collect in
 * gameHaveAndroid with gameStatus SOFTOK. When shared data under updategame_flag names a newer
 * realver than the installed versionCode, that flag entry is put first as NEEDUPDATE and the
 * matching installed entry is removed.
 */
package com.velvovio.wogame.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.util.ApkIconUtil;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描已安装的游戏和本地APK，重建游戏列表后通知UI
 */
final class GameListLoader3 implements Runnable {
    final DownloadListView3 host;

    GameListLoader3(DownloadListView3 downloadlistview3) {
        super();
        this.host = downloadlistview3;
    }

    @Override
    public final void run() {
        // The field is given a new list here, so code still holding the previous list keeps its
        // previous contents until it reads the field again.
        host.gameList = null;
        host.gameList = new ArrayList<Map<String, Object>>();
        host.gameList.clear();

        boolean b = false;
        String gameid = null;

        PackageManager pm = host.activity.getPackageManager();
        // Flags 0 returns basic PackageInfo for each installed package, and this one list serves
        // both matching loops below.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<Map<String, Object>> backGameList = GameDatabaseUtil.queryDatabase(host.activity, "t_wogame");
        List<Map<String, Object>> gameHaveAndroid = new ArrayList<Map<String, Object>>();
        Map<String, Object> gameInfo;
        for (int i = 0, size = backGameList.size(); i < size; i++) {
            gameInfo = backGameList.get(i);
            gameid = String.valueOf(gameInfo.get("gameid"));

            b = false;
            //判断该游戏数据是否在已处理的集合中
            search: for (int j = 0; j < host.gameList.size(); j++) {
                if (gameid.equals(String.valueOf(((Map) host.gameList.get(j)).get("gameid")))) {
                    b = true;
                    break search;
                }
            }
            if (!b) {
                String gameName = String.valueOf(gameInfo.get("gamename"));
                String packageName = String.valueOf(gameInfo.get("packagename"));
                String gamelogo = String.valueOf(gameInfo.get("waplogo"));
                String gameSize = String.valueOf(gameInfo.get("gamesize"));

                //是否显示功能图标的标识，默认不显示
                gameInfo.put("IsShowFunction", false);
                gameInfo.put("clickbale", true);
                gameInfo.put("gameStatus", DownloadState.NODOWNLOAD.toString());

                String gameStatus = DownloadState.NODOWNLOAD.toString();
                //按当前游戏的packagename，判断该手机是否安装了该游戏
                for (int k = 0, packageSize = packages.size(); k < packageSize; k++) {
                    // A match needs the package to be user-installed and to have a launch intent,
                    // and the first match ends the search.
                    PackageInfo pl = packages.get(k);
                    // Only display the non-system apps.
                    if ((pl.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        // Only pick those launchable
                        if (host.activity.getPackageManager().getLaunchIntentForPackage(pl.packageName) != null) {
                            if (packageName.equals(packages.get(k).packageName)) {
                                gameInfo.put("gameStatus", DownloadState.SOFTOK.toString());
                                gameStatus = DownloadState.SOFTOK.toString();
                                break;
                            }
                        }
                    }// end of if
                }// end for

                // Rows whose package was not found stay NODOWNLOAD and are left out, so only
                // installed games are collected.
                if (!gameStatus.equals(DownloadState.NODOWNLOAD.toString()))//如果已经下载
                {
                    if (gameStatus.equals(DownloadState.SOFTOK.toString())) {
                        gameHaveAndroid.add(gameInfo);
                    }
                }
            }
        }

        File file;
        String apkLists[] = null;
        int flag = 0;
        String AndroidPackageName;

        // APK files are looked for directly under external storage in wogame/file/, and a missing
        // directory skips this whole pass.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "wogame/file/";
        File apkPathDir = new File(path);

        if (apkPathDir.isDirectory()) {
            apkLists = apkPathDir.list();
            for (int i = 0, apkListsSize = apkLists.length; i < apkListsSize; i++) {
                file = new File(path + apkLists[i]);

                if (file.exists()) {
                    // getPackageArchiveInfo reads the package name from the archive without
                    // installing it, and a file it cannot parse yields null and is skipped.
                    PackageInfo info = host.activity.getPackageManager()
                            .getPackageArchiveInfo(file.toString(),
                                    PackageManager.GET_ACTIVITIES);
                    if (info != null) {
                        AndroidPackageName = info.applicationInfo.packageName;
                        // The app's own package is never listed, and a package already in
                        // gameHaveAndroid from the database pass is not added again.
                        if (!"com.velvovio.wogame".equals(AndroidPackageName)) {
                            flag = 0;
                            search: for (Map<String, Object> game : gameHaveAndroid) {
                                if (AndroidPackageName.equals(String.valueOf(game.get("packagename")))) {
                                    flag = 1;
                                    break search;
                                }
                            }
                            //验证gameHaveAndroid中不含AndroidPackageName
                            //验证不含com.velvovio.wogame
                            if (flag == 0) {
                                String gameStatus = DownloadState.HAVEAPK.toString();
                                // Entries built from a file get gameid -1 and an empty waplogo,
                                // and their icon is taken from the archive instead.
                                Map<String, Object> javaURIClickableImageListItem = new HashMap<String, Object>();

                                //java:{gameid  , gamename  , packagename  ,waplogo  ,drawable}
                                javaURIClickableImageListItem.put("gameid", -1);
                                // The display name is the file name minus its last four
                                // characters, so mygame.apk becomes mygame.
                                javaURIClickableImageListItem.put("gamename",
                                        apkLists[i].substring(0, apkLists[i].length() - 4));
                                javaURIClickableImageListItem.put("packagename", AndroidPackageName);
                                javaURIClickableImageListItem.put("waplogo", "");
                                //获取游戏Icon
                                javaURIClickableImageListItem.put("drawable",
                                        ApkIconUtil.showUninstallAPKIcon(path + apkLists[i], host.activity));
                                // This is the same installed-and-launchable test as the database
                                // pass, and an archive whose package is not installed keeps
                                // HAVEAPK.
                                for (int k = 0, packageSize = packages.size(); k < packageSize; k++) {
                                    PackageInfo pl = packages.get(k);
                                    // Only display the non-system apps.
                                    if ((pl.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                        // Only pick those launchable
                                        if (host.activity.getPackageManager().getLaunchIntentForPackage(pl.packageName) != null) {
                                            if (AndroidPackageName.equals(packages.get(k).packageName)) {
                                                gameStatus = DownloadState.SOFTOK.toString();
                                                break;
                                            }
                                        }
                                    }
                                }
                                javaURIClickableImageListItem.put("gameStatus", gameStatus);
                                // Only SOFTOK entries are added, so HAVEAPK ones go no further.
                                if (gameStatus.equals(DownloadState.SOFTOK.toString())) {
                                    gameHaveAndroid.add(javaURIClickableImageListItem);
                                }
                            }
                        }
                    }
                }
            }
        }

        // gameList now holds only installed games, database rows first and then file-derived ones,
        // and the block below may rebuild it.
        host.gameList.addAll(gameHaveAndroid);

        // updategame_flag is read from shared data as a JSON list of maps, each matched to an
        // installed game by packagename.
        List<Map<String, Object>> lisOrder = JsonUtils.getList(PhoneBaseUtil.getShareData(host.activity, "updategame_flag"));
        if (lisOrder != null && lisOrder.size() != 0) {
            for (int i = 0; i < gameHaveAndroid.size(); i++) {
                for (int j = 0; j < lisOrder.size(); j++) {
                    if (String.valueOf(gameHaveAndroid.get(i).get("packagename"))
                            .equals(String.valueOf(lisOrder.get(j).get("packagename")))) {
                        // Both numbers default to 0. A non-numeric realver throws before the
                        // installed version is looked up, so both stay 0 and the flag is dropped.
                        // If only the package lookup fails, version stays 0 and any positive
                        // realver counts as newer.
                        int real = 0;
                        int version = 0;
                        try {
                            real = Integer.valueOf(String.valueOf(lisOrder.get(j).get("realver")));
                            version = host.activity.getPackageManager()
                                    .getPackageInfo(String.valueOf(lisOrder.get(j).get("packagename")), 0)
                                    .versionCode;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // For example, realver 12 against installed versionCode 10 marks the flag
                        // entry NEEDUPDATE and removes the installed entry. i is then stepped back
                        // so the element that shifted into slot i is still checked.
                        if (real > version) {
                            lisOrder.get(j).put("gameStatus", DownloadState.NEEDUPDATE.toString());
                            lisOrder.get(j).put("clickbale", true);
                            gameHaveAndroid.remove(i);
                            i--;
                        } else {
                            //已经更新的 删除list 更新标记
                            lisOrder.remove(j);
                        }
                        // Only the first matching flag entry is handled per game, and leaving the
                        // inner loop here also keeps j from being used after a removal.
                        break;
                    }
                }
            }
            // Only flag entries whose gameStatus is NEEDUPDATE are carried into the final list.
            List<Map<String, Object>> lisOrder2 = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < lisOrder.size(); i++) {
                if (String.valueOf(lisOrder.get(i).get("gameStatus")).equals(DownloadState.NEEDUPDATE.toString())) {
                    lisOrder2.add(lisOrder.get(i));
                }
            }
            // The final order is games needing an update first, then the remaining installed
            // games. Without flag data this rebuild is skipped and the earlier addAll stands.
            host.gameList.clear();
            host.gameList.addAll(lisOrder2);
            host.gameList.addAll(gameHaveAndroid);
        }

        //通知UI
        if (host.adapter == null)
            host.handler.sendEmptyMessage(0);
        else
            host.handler.sendEmptyMessage(1);
    }
}
