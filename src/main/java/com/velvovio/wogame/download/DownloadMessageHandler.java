/*
 * Applies changes to the download list on the thread that created the view. Load results, progress
 * ticks, start, pause, stop, success and the integration reward all arrive as Message codes. Each
 * case finds a row in downloadList.dataList by gameid (or by gamename in case 6), edits or removes
 * that map, then redraws through the adapter. Cases that change the number of rows also toggle the
 * empty layout and broadcast the new count locally as velvovio_downloadcount. Progress is read
 * from FirstPageActivity.downloadBinder, and a new download is handed to DownloadService.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.service.DownloadService;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 事件处理类
 *
 */
final class DownloadMessageHandler extends Handler {
    final DownloadListView downloadList;

    DownloadMessageHandler(DownloadListView downloadListView) {
        downloadList = downloadListView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle appData = null;
        Intent intent;
        switch (msg.what) {
            // First load finished: hides the spinner and lets setView copy sourceList and bind the
            // adapter. The empty layout is shown only when no rows came back.
            case 0:
                appData = msg.getData();
                downloadList.progressLayout.setVisibility(View.GONE);
                downloadList.setView();
                if (downloadList.dataList != null) {
                    if (downloadList.dataList.size() == 0) {
                        downloadList.noMessageLayout.setVisibility(View.VISIBLE);
                    } else {
                        downloadList.noMessageLayout.setVisibility(View.GONE);
                    }
                    // The count is sent as a decimal string; with 3 rows the extra is "3".
                    intent = new Intent("velvovio_downloadcount");
                    intent.putExtra("download_count", new StringBuilder(String.valueOf(downloadList.dataList.size())).toString());
                    downloadList.broadcastManager.sendBroadcast(intent);
                    return;
                }
                return;
            // Reload: the list that setView passed to the adapter is cleared and refilled in
            // place, not replaced. Case 0 must have run first, because adapter and dataList are
            // used here without a null check.
            case 1:
                appData = msg.getData();
                downloadList.dataList.clear();
                downloadList.dataList.addAll(downloadList.sourceList);
                System.out.println("mDataList size=" + downloadList.dataList.size());
                downloadList.adapter.notifyDataSetChanged();
                if (downloadList.dataList != null) {
                    if (downloadList.dataList.size() == 0) {
                        downloadList.noMessageLayout.setVisibility(View.VISIBLE);
                    } else {
                        downloadList.noMessageLayout.setVisibility(View.GONE);
                    }
                    intent = new Intent("velvovio_downloadcount");
                    intent.putExtra("download_count", new StringBuilder(String.valueOf(downloadList.dataList.size())).toString());
                    downloadList.broadcastManager.sendBroadcast(intent);
                    return;
                }
                return;
            // Progress tick: for each entry in the binder's process list, the first row with the
            // same gameid is marked DOWNLOADING and given that entry's progress. Rows with no
            // entry keep their state. The whole case is skipped while the binder is null. For
            // example, with entries for gameids 5 and 9 and rows 9, 7 and 5, rows 9 and 5 are
            // updated and row 7 is left as it was.
            case 2:
                if (FirstPageActivity.downloadBinder != null) {
                    List<Map> processList = (List<Map>) FirstPageActivity.downloadBinder.getProcessList();
                    int i = 0;
                    while (i < processList.size()) {

                        Map appMap = processList.get(i);
                        String gameID = String.valueOf(appMap.get("gameid"));
                        List<Map> gamelist = downloadList.dataList;

                        int j = 0;
                        while (j < gamelist.size()) {
                            Map gameMap = gamelist.get(j);
                            if (String.valueOf(gameMap.get("gameid")).equals(gameID)) {
                                gameMap.put("gameStatus", DownloadState.DOWNLOADING.toString());
                                gameMap.put("downloadProgress", appMap.get("progress"));
                                break;
                            }
                            ++j;
                        }
                        ++i;
                    }
                    if (downloadList.adapter != null) {
                        downloadList.adapter.notifyDataSetChanged();
                    }
                }
                return;
            // Start request: the matching row is marked DOWNLOADING before the service starts, so
            // the next redraw already shows the new state. The service is started with the whole
            // message bundle even if no row matches.
            case 3:
                appData = msg.getData();
                String gameid = appData.getString("gameid");
                List<Map<String, String>> gamelist = downloadList.dataList;
                int i = 0;
                while (true) {
                    if (i < gamelist.size()) {
                        Map<String, String> gameMap = gamelist.get(i);
                        if (String.valueOf(gameMap.get("gameid")).equals(gameid)) {
                            gameMap.put("gameStatus", DownloadState.DOWNLOADING.toString());
                            break;
                        } else {
                            ++i;
                        }
                    } else {
                        break;
                    }
                }
                startDownloadService(appData);
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Pause with an error: the entry is marked paused, and errorStr is shown as a toast.
            case 4:
                appData = msg.getData();
                String downloadID = appData.getString("gameid");
                // A non-null obj takes priority over the errorStr extra and is turned into text
                // with String.valueOf.
                String errorStr = msg.obj != null ? String.valueOf(msg.obj) : appData.getString("errorStr");
                int j = 0;
                while (true) {
                    if (j < downloadList.dataList.size()) {
                        // Only the first row with this gameid is set to paused; any later
                        // duplicates keep their state.
                        if (((Map) downloadList.dataList.get(j)).get("gameid").toString().equals(downloadID)) {
                            ((Map) downloadList.dataList.get(j)).put("gameStatus", DownloadState.ONPAUSE.toString());
                            break;
                        } else {
                            ++j;
                        }
                    } else {
                        break;
                    }
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                Toast.makeText(downloadList.activity, errorStr, Toast.LENGTH_SHORT).show();
                return;
            // Toggles IsShowFunction on the first row whose gamename matches. A missing value
            // becomes the string "null", which parses as false, so the first toggle sets the flag
            // to true.
            case 6:
                appData = msg.getData();
                String gamename = appData.getString("gamename");
                for (int k = 0; k < downloadList.dataList.size(); k++) {
                    boolean isShowFunction;
                    if (((Map) downloadList.dataList.get(k)).get("gamename").toString().equals(gamename)) {
                        if (Boolean.valueOf(String.valueOf(((Map) downloadList.dataList.get(k)).get("IsShowFunction"))).booleanValue()) {
                            isShowFunction = false;
                        } else {
                            isShowFunction = true;
                        }
                        ((Map) downloadList.dataList.get(k)).put("IsShowFunction", Boolean.valueOf(isShowFunction));
                        break;
                    }
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                return;
            // obj is the row the claim was made for (it may have left dataList meanwhile).
            case 7:
                int position = msg.arg1;
                // The toast text is the first string resource, then the integration value from
                // obj, then the second resource; with integration 20 it reads first + "20" +
                // second.
                Toast.makeText(downloadList.activity, new StringBuilder(String.valueOf(downloadList.activity.getString(R.string.get_integration_this_download))).append(String.valueOf(((Map) msg.obj).get("integration"))).append(downloadList.activity.getString(R.string.integration)).toString(), Toast.LENGTH_SHORT).show();
                return;
            // arg1 carries the row position of the failed claim, and it is passed on so the retry
            // dialog targets the same row.
            case 8:
                downloadList.buildGetIntegrationFaildAlertDialog(msg.arg1);
                return;
            // Download finished: the binder drops the thread for this gameid. The installer is
            // then opened for the first matching row's gamename + ".apk", and that row is removed.
            // openFile runs before remove because the file name is read from the row.
            case 100:
                appData = msg.getData();
                String gameID = appData.getString("gameid");
                if (FirstPageActivity.downloadBinder != null) {
                    FirstPageActivity.downloadBinder.removeThread(gameID);
                }
                for (int k = 0; k < downloadList.dataList.size(); k++) {
                    if (((Map) downloadList.dataList.get(k)).get("gameid").toString().equals(gameID)) {
                        openFile(new StringBuilder(String.valueOf(String.valueOf(((Map) downloadList.dataList.get(k)).get("gamename")))).append(".apk").toString());
                        downloadList.dataList.remove(k);
                        break;
                    }
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                // One row fewer may leave the list empty, so the empty layout is re-evaluated
                // here.
                if (downloadList.dataList.size() == 0) {
                    downloadList.noMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadList.noMessageLayout.setVisibility(View.GONE);
                }
                if (downloadList.dataList != null) {
                    intent = new Intent("velvovio_downloadcount");
                    intent.putExtra("download_count", new StringBuilder(String.valueOf(downloadList.dataList.size())).toString());
                    downloadList.broadcastManager.sendBroadcast(intent);
                    return;
                }
                return;
            // Download failed: the first row whose gameid equals the gameid extra goes back to
            // ONPAUSE, and the errormsg extra is shown as a toast.
            case 101:
                appData = msg.getData();
                String errorURL = appData.getString("gameid");
                for (int j2 = 0; j2 < downloadList.dataList.size(); j2++) {
                    if (((Map) downloadList.dataList.get(j2)).get("gameid").toString().equals(errorURL)) {
                        ((Map) downloadList.dataList.get(j2)).put("gameStatus", DownloadState.ONPAUSE.toString());
                        break;
                    }
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                String errorStrurl = appData.getString("errormsg");
                Toast.makeText(downloadList.activity, errorStrurl, Toast.LENGTH_SHORT).show();
                return;
            // Cases 104 and 105 only forward a status for the gameid to the binder: 1 here and 2
            // in case 105. Neither touches the list, and both do nothing while the binder is null.
            case 104:
                appData = msg.getData();
                String isWiFiID1 = appData.getString("gameid");
                if (FirstPageActivity.downloadBinder != null) {
                    FirstPageActivity.downloadBinder.setDownloadStatus(isWiFiID1, 1);
                    return;
                }
                return;
            case 105:
                appData = msg.getData();
                String isWiFiID2 = appData.getString("gameid");
                if (FirstPageActivity.downloadBinder != null) {
                    FirstPageActivity.downloadBinder.setDownloadStatus(isWiFiID2, 2);
                    return;
                }
                return;
            // Same row update as case 3, but the gameid comes from obj and no service is started.
            case 106:
                String appID = String.valueOf(msg.obj);
                List<Map<String, String>> gameList = downloadList.dataList;
                int i1 = 0;
                while (true) {
                    if (i1 < gameList.size()) {
                        Map<String, String> gameMap = gameList.get(i1);
                        if (String.valueOf(gameMap.get("gameid")).equals(appID)) {
                            gameMap.put("gameStatus", DownloadState.DOWNLOADING.toString());
                            break;
                        } else {
                            ++i1;
                        }
                    } else {
                        break;
                    }
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Pause broadcast: the first row with this gameid becomes ONPAUSE. Unlike case 101, no
            // toast is shown.
            case 107:
                appData = msg.getData();
                String pauseID = appData.getString("gameid");
                for (int j1 = 0; j1 < downloadList.dataList.size(); j1++) {
                    if (((Map) downloadList.dataList.get(j1)).get("gameid").toString().equals(pauseID)) {
                        ((Map) downloadList.dataList.get(j1)).put("gameStatus", DownloadState.ONPAUSE.toString());
                        break;
                    }
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            // Stop: the row is removed by object and the loop exits at once, so no index still in
            // use is shifted. After that, the empty layout and the count broadcast are updated.
            case 108:
                appData = msg.getData();
                String localID = appData.getString("gameid");
                List<Map<String, String>> gameList1 = downloadList.dataList;
                int i2 = 0;
                while (true) {
                    if (i2 < gameList1.size()) {
                        Map<String, String> gameMap1 = gameList1.get(i2);
                        if (String.valueOf(gameMap1.get("gameid")).equals(localID)) {
                            downloadList.dataList.remove(gameMap1);
                            break;
                        } else {
                            ++i2;
                        }
                    } else {
                        break;
                    }
                }
                if (downloadList.dataList.size() == 0) {
                    downloadList.noMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadList.noMessageLayout.setVisibility(View.GONE);
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                if (downloadList.dataList != null) {
                    intent = new Intent("velvovio_downloadcount");
                    intent.putExtra("download_count", new StringBuilder(String.valueOf(downloadList.dataList.size())).toString());
                    downloadList.broadcastManager.sendBroadcast(intent);
                    return;
                }
                return;
            case 109:
                appData = msg.getData();
                String downID = appData.getString("gameid");
                String downName = appData.getString("gamename");
                // The path is external storage + separator + "wogame/file/" + separator + gamename
                // + ".apk"; on /sdcard with gamename Chess this gives
                // /sdcard/wogame/file//Chess.apk. The file is deleted only if it exists, and the
                // result of delete is ignored.
                File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append("wogame/file/").append(File.separator).append(downName).append(".apk").toString());
                if (file.exists()) {
                    file.delete();
                }

                // Only the first row with this gameid is removed, and only after the file step.
                for (int k1 = 0; k1 < downloadList.dataList.size(); k1++) {
                    if (((Map) downloadList.dataList.get(k1)).get("gameid").toString().equals(downID)) {
                        downloadList.dataList.remove(k1);
                        break;
                    }
                }
                if (downloadList.dataList.size() == 0) {
                    downloadList.noMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadList.noMessageLayout.setVisibility(View.GONE);
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                if (downloadList.dataList != null) {
                    intent = new Intent("velvovio_downloadcount");
                    intent.putExtra("download_count", new StringBuilder(String.valueOf(downloadList.dataList.size())).toString());
                    downloadList.broadcastManager.sendBroadcast(intent);
                    return;
                }
                return;
            // Integration download finished: like case 100, the binder drops the thread and the
            // row is removed. No installer is opened here; instead the points claim runs on its
            // own thread with the row index.
            case 111:
                appData = msg.getData();
                String integration_downloadID = appData.getString("gameid");
                if (FirstPageActivity.downloadBinder != null) {
                    FirstPageActivity.downloadBinder.removeThread(integration_downloadID);
                }

                for (int k2 = 0; k2 < downloadList.dataList.size(); k2++) {
                    if (((Map) downloadList.dataList.get(k2)).get("gameid").toString().equals(integration_downloadID)) {
                        // 领取本次下载的积分（任务先记下该行，再移除）
                        new Thread(new IntegrationRequestTask(downloadList, k2)).start();
                        downloadList.dataList.remove(k2);
                        break;
                    }
                }
                if (downloadList.dataList.size() == 0) {
                    downloadList.noMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadList.noMessageLayout.setVisibility(View.GONE);
                }
                if (downloadList.adapter != null) {
                    downloadList.adapter.notifyDataSetChanged();
                }
                if (downloadList.dataList != null) {
                    intent = new Intent("velvovio_downloadcount");
                    intent.putExtra("download_count", new StringBuilder(String.valueOf(downloadList.dataList.size())).toString());
                    downloadList.broadcastManager.sendBroadcast(intent);
                    return;
                }
                return;
            // Codes without a case, such as 5 or 110, end here and are ignored.
            default:
                return;
        }
    }

    /**
     * 启动下载
     */
    private void startDownloadService(Bundle extras) {
        Intent intent = new Intent(downloadList.activity, DownloadService.class);
        intent.putExtra("app_download", extras);
        intent.putExtra("download_flg", true);
        downloadList.activity.startService(intent);
    }

    /**
     * 打开Apk
     */
    private void openFile(String name) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator + name), "application/vnd.android.package-archive");
        downloadList.activity.startActivity(intent);
    }
}
