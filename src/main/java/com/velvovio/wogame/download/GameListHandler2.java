/*
 * Applies download, install and page-loading events to the game list on the thread that owns this
 * Handler. Each message code names an event, and a game id (from the data bundle or msg.obj) or a
 * package name picks the row whose "gamestatus" entry is rewritten before the adapter is told to
 * redraw. The handler keeps no state and works directly on GameListView3's package-private fields
 * (gameList, pendingList, adapter, footer views, receivers), so row lookups need gameList already
 * filled. Code 0 from GameListLoader sets the list up, code 1 appends later pages, and codes 9, 6
 * and 5 report load failures.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.gamelist.GameListAdapter3;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

final class GameListHandler2 extends Handler {

    /**
     * The view whose fields every case reads and changes; all list and UI state lives there.
     */
    private final GameListView3 gameView;

    GameListHandler2(GameListView3 gameView) {
        this.gameView = gameView;
    }

    /**
     * Resolves both paths canonically and requires the file to lie under wogame/file on external
     * storage. The separator appended to the base stops a sibling such as wogame/filex from
     * matching, and a name resolving elsewhere, like "../x", gives false. An IOException from
     * either resolution also gives false, so callers then skip the delete.
     */
    private static boolean isInDownloadFolder(File file) {
        try {
            String base = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "wogame/file/").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // Row lookups in most cases stop at the first map whose "gameid" or "packagename" matches,
        // so a duplicate id further down keeps its old status.
        switch (msg.what) {
        case 111:
            int i;
            // Does what code 100 does, then may also start a points request: the binder drops this
            // game's download thread and the row is marked HAVEAPK.
            String isDownLoad = data.getString("gameid");
            if (FirstPageActivity.downloadBinder != null) {
                FirstPageActivity.downloadBinder.removeThread(isDownLoad);
            }

            for (i = 0; i < this.gameView.gameList.size(); ++i) {
                if (((Map) this.gameView.gameList.get(i)).get("gameid").toString().equals(
                        isDownLoad)) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.HAVEAPK
                            .toString());
                    break;

                }
            }

            // the game is not in this list
            if (i >= this.gameView.gameList.size()) {
                // Without this, a 10-row list with no match would leave i at 10 and hand an
                // out-of-range index to IntegrationDownloadTask below.
                i = -1;
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }

            // The task runs on its own thread with the matched row index, and only when
            // AppConstants.flagE is set.
            if (i != -1 && AppConstants.flagE) {
                Thread getIntegrationTask = new Thread(new IntegrationDownloadTask(this.gameView, i));
                getIntegrationTask.start();
            }
            break;
        case 104:
            isDownLoad = data.getString("gameid");
            if (FirstPageActivity.downloadBinder != null) {
                // Codes 104 and 105 only pass a status number (1 or 2) for this game id to the
                // binder; the list and adapter are left unchanged.
                FirstPageActivity.downloadBinder.setDownloadStatus(isDownLoad, 1);
            }
            break;
        case 105:
            isDownLoad = data.getString("gameid");
            if (FirstPageActivity.downloadBinder != null) {
                FirstPageActivity.downloadBinder.setDownloadStatus(isDownLoad, 2);
            }
            break;
        case 106:
            // Here the id comes from msg.obj, and both sides go through String.valueOf, so an id
            // stored as a number still matches its text form.
            isDownLoad = String.valueOf(msg.obj);
            Iterator gameLocal2 = this.gameView.gameList.iterator();

            while (gameLocal2.hasNext()) {
                Map gameMap = (Map) gameLocal2.next();
                if (String.valueOf(gameMap.get("gameid")).equals(isDownLoad)) {
                    gameMap.put("gamestatus", DownloadState.DOWNLOADING.toString());
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 3:
            isDownLoad = data.getString("gameid");
            Iterator apkPath = this.gameView.gameList.iterator();
            while (apkPath.hasNext()) {
                Map intent2 = (Map) apkPath.next();
                if (((Map) intent2).get("gameid").equals(isDownLoad)) {
                    intent2.put("gamestatus", DownloadState.DOWNLOADING.toString());
                    break;
                }
            }

            // The whole incoming bundle is forwarded to DownloadService as the "app_download"
            // extra with "download_flg" true, after the row is already marked DOWNLOADING.
            Intent intent = new Intent(this.gameView.activity, DownloadService.class);
            intent.putExtra("app_download", data);
            intent.putExtra("download_flg", true);
            this.gameView.activity.startService(intent);
            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 107:
            isDownLoad = data.getString("gameid");

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (((Map) this.gameView.gameList.get(i)).get("gameid").equals(isDownLoad)) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.ONPAUSE
                            .toString());
                    break;

                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 2:
            // mark every game that the download service is still working on
            if (FirstPageActivity.downloadBinder != null) {
                // Code 2 is the value given to the ProgressTask scheduled in case 0. Every entry
                // of the binder's process list is matched against gameList, and the adapter is
                // notified only when a row actually changes to DOWNLOADING, so unchanged passes
                // cause no redraw.
                List processList = FirstPageActivity.downloadBinder.getProcessList();
                Iterator property = processList.iterator();

                while (property.hasNext()) {
                    Map processMap = (Map) property.next();
                    String url = String.valueOf(processMap.get("gameid"));
                    Iterator gameIterator = this.gameView.gameList.iterator();

                    while (gameIterator.hasNext()) {
                        Map gameMap = (Map) gameIterator.next();
                        if (gameMap.get("gameid").equals(url)) {
                            String gameStatus = String.valueOf(gameMap.get("gamestatus"));
                            if (!DownloadState.DOWNLOADING.toString().equals(gameStatus)) {
                                gameMap.put("gamestatus", DownloadState.DOWNLOADING.toString());
                                if (this.gameView.adapter != null) {
                                    this.gameView.adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                    }
                }
            }
            break;
        case 108:
            isDownLoad = data.getString("gameid");

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (((Map) this.gameView.gameList.get(i)).get("gameid").equals(isDownLoad)) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.NODOWNLOAD
                            .toString());
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 101:
            isDownLoad = data.getString("gameid");

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (((Map) this.gameView.gameList.get(i)).get("gameid").toString().equals(
                        isDownLoad)) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.ONPAUSE
                            .toString());
                    break;

                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 102:
            // Code 102 carries a package name in msg.obj, which must be a String, and matches on
            // "packagename" instead of "gameid".
            isDownLoad = (String) msg.obj;

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (isDownLoad.equals(String.valueOf(((Map) this.gameView.gameList.get(i)).get(
                        "packagename")))) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.SOFTOK
                            .toString());
                    String gameName = String.valueOf(((Map) this.gameView.gameList.get(i)).get("gamename"));
                    // The downloaded apk is named after the row's "gamename". Once the package is
                    // marked SOFTOK, that file is deleted if it exists and passes the folder
                    // check.
                    File installedApk = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + "wogame/file/" + File.separator
                            + gameName + ".apk");
                    if (isInDownloadFolder(installedApk) && installedApk.exists()) {
                        installedApk.delete();
                    }
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 103:
            // Matched by package name like code 102; besides NODOWNLOAD, the stored
            // "downloadProgress" is reset to the string "0".
            isDownLoad = (String) msg.obj;

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (isDownLoad.equals(String.valueOf(((Map) this.gameView.gameList.get(i)).get(
                        "packagename")))) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.NODOWNLOAD
                            .toString());
                    ((Map) this.gameView.gameList.get(i)).put("downloadProgress", "0");
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 109:
            isDownLoad = data.getString("gameid");
            String isSilent = data.getString("gamename");
            // Code 109 deletes the file by the bundle's "gamename", then marks the row by
            // "gameid", so both entries must describe the same game.
            File apkFileToDelete = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "wogame/file/" + File.separator + isSilent + ".apk");
            if (isInDownloadFolder(apkFileToDelete) && apkFileToDelete.exists()) {
                apkFileToDelete.delete();
            }

            Iterator apkFile = this.gameView.gameList.iterator();

            while (apkFile.hasNext()) {
                Map gameMap = (Map) apkFile.next();
                if (gameMap.get("gameid").equals(isDownLoad)) {
                    gameMap.put("gamestatus", DownloadState.NODOWNLOAD.toString());
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 110:
            String imageUrl1 = msg.getData().getString("gameid");
            Iterator apkPath1 = this.gameView.gameList.iterator();
            while (apkPath1.hasNext()) {
                Map intent1 = (Map) apkPath1.next();
                if (intent1.get("gameid").equals(imageUrl1)) {
                    intent1.put("gamestatus", DownloadState.DOWNLOADING.toString());
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 4:
            isDownLoad = data.getString("gameid");
            // The message text comes from msg.obj if present, else from the bundle's "errorStr".
            // The row is paused rather than reset, and the text shows as a short toast.
            String gameLocal1 = msg.obj != null ? String.valueOf(msg.obj) : data.getString("errorStr");

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (((Map) this.gameView.gameList.get(i)).get("gameid").toString().equals(
                        isDownLoad)) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.ONPAUSE
                            .toString());
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }

            Toast.makeText(this.gameView.activity, gameLocal1, Toast.LENGTH_SHORT).show();
            break;
        case 100:
            isDownLoad = data.getString("gameid");
            // Same as code 111 without the follow-up points request.
            if (FirstPageActivity.downloadBinder != null) {
                FirstPageActivity.downloadBinder.removeThread(isDownLoad);
            }

            for (i = 0; i < this.gameView.gameList.size(); ++i) {

                if (((Map) this.gameView.gameList.get(i)).get("gameid").toString().equals(
                        isDownLoad)) {
                    ((Map) this.gameView.gameList.get(i)).put("gamestatus", DownloadState.HAVEAPK
                            .toString());
                    break;
                }
            }

            if (this.gameView.adapter != null) {
                this.gameView.adapter.notifyDataSetChanged();
            }
            break;
        case 7:
            // arg1 is a row index into gameList, not a game id, and must still be in range when
            // the message is handled.
            i = msg.arg1;
            Toast.makeText(
                    this.gameView.activity,
                    this.gameView.activity.getString(R.string.get_integration_this_download)
                            + String.valueOf(((Map) this.gameView.gameList.get(i)).get("integration"))
                            + this.gameView.activity.getString(R.string.integration), Toast.LENGTH_SHORT).show();
            break;
        case 8:
            i = msg.arg1;
            // arg1 is passed on as the row position the retry dialog will reuse.
            this.gameView.buildGetIntegrationFaildAlertDialog(i);
            break;
        case 0:
            // first page loaded: build the list, the refresh timer and the receivers
            if (this.gameView.adapter == null || this.gameView.adapter.isEmpty()) {
                this.gameView.gameList.clear();
                this.gameView.gameList.addAll(this.gameView.pendingList);
                this.gameView.pendingList.clear();
                // A footer with a loading spinner and a retry link is added only when more pages
                // exist and no footer is present. loadingLayout and retryTextView, which code 6
                // uses, are assigned only here.
                if (this.gameView.totalPages > 1 && this.gameView.listView.getFooterViewsCount() == 0) {
                    View listFooterView = this.gameView.activity.getLayoutInflater().inflate(
                            R.layout.list_progress, (ViewGroup) null);
                    this.gameView.footerLayout = (LinearLayout) listFooterView
                            .findViewById(R.id.list_loading);
                    this.gameView.loadingLayout = (LinearLayout) listFooterView
                            .findViewById(R.id.list_loading_linearlayout);
                    this.gameView.retryTextView = (TextView) listFooterView
                            .findViewById(R.id.list_loading_connection_again_textview);
                    this.gameView.retryTextView.setOnClickListener(new RetryDownloadClickListener(
                            this.gameView));
                    this.gameView.listView.addFooterView(this.gameView.footerLayout);
                }

                this.gameView.adapter = new GameListAdapter3(this.gameView.activity,
                        this.gameView.gameList, this.gameView.messageHandler);
                this.gameView.listView.setAdapter(this.gameView.adapter);
                this.gameView.listView.setOnScrollListener(new LoadMoreScrollListener3(
                        this.gameView));
                // The refresh task first runs after 1000 ms and then every 2000 ms until
                // clearDownloadReceiver cancels it.
                this.gameView.refreshTimer = new Timer();
                this.gameView.refreshTask = new ProgressTask(this.gameView.messageHandler, 2);
                this.gameView.refreshTimer.schedule(this.gameView.refreshTask, 1000L, 2000L);
                this.gameView.localBroadcastManager = LocalBroadcastManager.getInstance(this.gameView.activity);
                IntentFilter isDownLoad1 = new IntentFilter();
                isDownLoad1.addAction("velvovio.download_faild");
                isDownLoad1.addAction("velvovio.download_stop");
                isDownLoad1.addAction("velvovio.download_pause");
                isDownLoad1.addAction("velvovio.download_success");
                isDownLoad1.addAction("velvovio.download_success_integration");
                isDownLoad1.addAction("velvovio.download_pausetostop");
                isDownLoad1.addAction("velvovio.apk_delete");
                // One receiver object is registered twice: with the local broadcast manager for
                // the download action strings, and with the activity for system package
                // broadcasts.
                this.gameView.localBroadcastManager.registerReceiver(this.gameView.downloadReceiver,
                        isDownLoad1);
                IntentFilter packageFilter = new IntentFilter();
                packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
                packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                // Package added and removed broadcasts carry a package: URI, so the filter needs
                // this data scheme to match them.
                packageFilter.addDataScheme("package");
                this.gameView.activity.registerReceiver(this.gameView.downloadReceiver, packageFilter);
                AppConstants.firstLoad = false;
            }
            // The progress layout is hidden whether or not setup ran.
            this.gameView.progressLayout.setVisibility(View.GONE);
            break;
        // The first page failed to load: the retry button is shown.
        case 9:
            this.gameView.progressBar.setVisibility(View.GONE);
            this.gameView.httpFailedLayout.setVisibility(View.VISIBLE);
            break;
        case 6:
            // Sent for a failed later page: the footer spinner is swapped for the retry text.
            this.gameView.loadingLayout.setVisibility(View.GONE);
            this.gameView.retryTextView.setVisibility(View.VISIBLE);
            break;
        case 1:
            // Code 1 appends a later page; it falls through to default, which only breaks.
            this.gameView.setAdapter();
        default:
            break;
        case 5:
            // Code 5 carries the server's "desc" text in msg.obj; being the last case it needs no
            // break.
            String toastText = String.valueOf(msg.obj);
            Toast.makeText(this.gameView.activity, toastText, Toast.LENGTH_SHORT).show();
        }

    }
}
