/*
 * A list of games that pages through a remote catalog and tracks each game's download and install
 * state. initData starts GameListLoader on a worker thread. The loader fills pendingList, tags
 * each entry through putGameStatus from apk files under wogame/file and installed packages, then
 * messages GameListHandler2, which moves pendingList into gameList on the UI thread. The handler,
 * loader, receiver and click listeners all share this object's package-private fields.
 * clearDownloadReceiver stops the refresh timer and unregisters the receivers the handler set up
 * with the first page.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.gamelist.GameListAdapter3;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class GameListView3 extends LinearLayout {

    /**
     * Lets initData start the first load only once.
     */
    boolean dataInitialized;
    /**
     * Next page to request; starts at 1 and is advanced by GameListLoader after each successful
     * page.
     */
    int currentPage;
    int totalPages;
    Activity activity;
    /**
     * Rows shown by the adapter, each a Map keyed by strings such as "gameid", "gamestatus" and
     * "packagename"; null until initData runs.
     */
    List gameList;
    GameListAdapter3 adapter;
    /**
     * Page just fetched and tagged on the loader thread, waiting for the handler to move it into
     * gameList.
     */
    List pendingList;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    LinearLayout httpFailedLayout;
    Button retryButton;
    TextView retryTextView;
    ListView listView;
    Handler messageHandler;
    Runnable loadRunnable;
    ProgressTask refreshTask;
    Timer refreshTimer;
    LinearLayout footerLayout;
    LinearLayout loadingLayout;
    BroadcastReceiver downloadReceiver;
    /**
     * Starts true and is set back to true by setAdapter once a later page has been appended.
     */
    boolean loadReady;
    LocalBroadcastManager localBroadcastManager;

    public GameListView3(Activity activity) {
        super(activity);
        this.dataInitialized = false;
        this.currentPage = 1;
        this.totalPages = 1;
        this.loadReady = true;
        // The handler is created without a Looper argument, so it is bound to the constructing
        // thread, normally the UI thread, and its cases run there.
        this.messageHandler = new GameListHandler2(this);
        this.loadRunnable = new GameListLoader(this);
        this.downloadReceiver = new DownloadEventReceiver2(this);
        this.activity = activity;
        ((LayoutInflater) this.getContext().getSystemService("layout_inflater")).inflate(R.layout.list, this);
        this.progressLayout = (RelativeLayout) this.findViewById(R.id.list_progress_linearlayout);
        this.progressBar = (ProgressBar) this.findViewById(R.id.list_progress);
        this.httpFailedLayout = (LinearLayout) this
                .findViewById(R.id.list_httpfaild_linearlayout);
        this.retryButton = (Button) this.findViewById(R.id.list_connection_again_button);
        this.listView = (ListView) this.findViewById(R.id.listview);
        // The full-screen retry button restarts loading through StartDownloadClickListener.
        this.retryButton.setOnClickListener(new StartDownloadClickListener(this));
    }
    
    
    public final void initData() {
        // Repeated calls do nothing. gameList is created before the worker starts, so it exists
        // when the loader's first message is handled.
        if (!this.dataInitialized) {
            this.dataInitialized = true;
            this.gameList = new ArrayList();
            new Thread(this.loadRunnable).start();
        }

    }

    /**
     * Offers a retry for the row at position through ConfirmDownloadClickListener, or cancel. The
     * dialog is not shown while the activity is finishing, since its window is going away.
     */
    public final synchronized void buildGetIntegrationFaildAlertDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.notice_dialog_title);
        builder.setMessage(R.string.get_integration_faild_please_again);
        builder.setPositiveButton(R.string.http_again, new ConfirmDownloadClickListener(this,
                position));
        builder.setNegativeButton(R.string.button_cancel, new DismissDialogClickListener(this));
        AlertDialog dialog = builder.create();
        if (!this.activity.isFinishing()) {
            dialog.show();
        }

    }

    public final void refreshList() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs on the loader thread over pendingList only, leaving gameList rows untouched. Each entry
     * starts as NODOWNLOAD with "clickbale" true. A matching apk file can raise it to HAVEAPK or
     * ONPAUSE, and an installed, launchable package then overrides that with SOFTOK or NEEDUPDATE.
     */
    public final void putGameStatus() {
        PackageManager pk = this.activity.getPackageManager();
        List installedList = pk.getInstalledPackages(0);

        for (int i = 0; i < this.pendingList.size(); ++i) {
            String gameState = DownloadState.NODOWNLOAD.toString();
            ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
            ((Map) this.pendingList.get(i)).put("clickbale", true);
            gameState = DownloadState.NODOWNLOAD.toString();
            String packName = String.valueOf(((Map) this.pendingList.get(i)).get("packagename"));
            String gameName = String.valueOf(((Map) this.pendingList.get(i)).get("gamename"))
                    + ".apk";
            File downloadFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "wogame/file/");
            File fileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "wogame/file/" + File.separator + gameName);

            try {
                // The file is inspected only when it resolves inside the download folder; a
                // "gamename" that resolves elsewhere leaves the entry NODOWNLOAD.
                if (isInsideFolder(fileFolder, downloadFolder) && fileFolder.exists()) {
                    RandomAccessFile pk2 = new RandomAccessFile(fileFolder, "rw");
                    // An empty file keeps the NODOWNLOAD set at the top of the loop.
                    if (pk2.length() > 0L) {
                        Long gameSizeFile = Long.valueOf(pk2.length());
                        Long gameSizeMap = Long.valueOf(0L);

                        try {
                            gameSizeMap = Long.valueOf(Long.parseLong(String.valueOf(((Map) this.pendingList
                                    .get(i)).get("gamesize"))));
                        } catch (NumberFormatException ex) {
                            gameSizeMap = Long.valueOf(0L);
                        }

                        // a complete file is ready to install, a shorter one is a paused download
                        if (gameSizeMap.equals(gameSizeFile)) {
                            gameState = DownloadState.HAVEAPK.toString();
                            ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
                        } else {
                            // Progress is the share of the expected size already on disk, as a
                            // percentage: a 2,500,000-byte file with a "gamesize" of 10,000,000
                            // gives 25.
                            int e1 = (int) ((float) gameSizeFile.longValue()
                                    / (float) gameSizeMap.longValue() * 100.0F);
                            gameState = DownloadState.ONPAUSE.toString();
                            ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
                            ((Map) this.pendingList.get(i)).put("downloadProgress", Integer
                                    .valueOf(e1));
                        }
                    }

                    pk2.close();
                } else {
                    gameState = DownloadState.NODOWNLOAD.toString();
                    ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                gameState = DownloadState.NODOWNLOAD.toString();
                ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                gameState = DownloadState.NODOWNLOAD.toString();
                ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
            } catch (IOException e) {
                e.printStackTrace();
                gameState = DownloadState.NODOWNLOAD.toString();
                ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
            }

            // installed, launchable non-system apps override the file state
            for (int gameState2 = 0; gameState2 < installedList.size(); ++gameState2) {
                PackageInfo imageUrl = (PackageInfo) installedList.get(gameState2);
                // Bit 1 of applicationInfo.flags is ApplicationInfo.FLAG_SYSTEM. System apps, and
                // apps without a launch intent, are not matched against the list.
                boolean iconName = (imageUrl.applicationInfo.flags & 1) != 0;
                if (!iconName) {
                    pk = this.activity.getPackageManager();
                    if (pk.getLaunchIntentForPackage(imageUrl.packageName) != null) {
                        if (packName.equals(((PackageInfo) installedList.get(gameState2)).packageName)) {
                            Intent imageUrl2 = pk.getLaunchIntentForPackage(packName);
                            ComponentName iconName2 = imageUrl2.getComponent();
                            // The launch activity's class name is kept as "activityName" for the
                            // installed game.
                            String gameState1 = iconName2.getClassName();
                            gameState = DownloadState.SOFTOK.toString();
                            ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
                            ((Map) this.pendingList.get(i)).put("activityName", gameState1);

                            try {
                                int e2 = ((PackageInfo) installedList.get(gameState2)).versionCode;
                                // The catalog "realver" loses its dots before comparison with the
                                // installed versionCode, so "1.2.3" becomes 123. A larger number
                                // marks NEEDUPDATE, while an unparsable value leaves SOFTOK.
                                int realVersion = Integer.valueOf(String.valueOf(
                                        ((Map) this.pendingList.get(i)).get("realver")).replace(
                                        ".", "")).intValue();
                                if (realVersion > e2) {
                                    gameState = DownloadState.NEEDUPDATE.toString();
                                    ((Map) this.pendingList.get(i)).put("gamestatus", gameState);
                                }
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }

                            // The logo address starts with one of two hosts, chosen by
                            // AppConstants.isDownloading, followed by "waplogo", with spaces then
                            // encoded as %20.
                            String imageUrl1 = AppConstants.isDownloading ? "http://www.catalog.example/"
                                    + ((Map) this.pendingList.get(i)).get("waplogo")
                                    : "http://portal.catalog.example/"
                                            + ((Map) this.pendingList.get(i)).get("waplogo");
                            imageUrl1 = imageUrl1.replace(" ", "%20");
                            int apkSize = 0;

                            try {
                                apkSize = Integer.valueOf(String.valueOf(((Map) this.pendingList
                                        .get(i)).get("gamesize"))).intValue();
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }

                            int gameId = Integer.valueOf(
                                    String.valueOf(((Map) this.pendingList.get(i)).get("gameid")))
                                    .intValue();
                            // A t_wogame row keyed by the game id is inserted only when none
                            // exists, with isgetintegration "true"; an existing row is left as it
                            // is.
                            if (GameDatabaseUtil.queryOneMessage(this.activity,
                                    new StringBuilder(String.valueOf(gameId)).toString(),
                                    "t_wogame") == null) {
                                ContentValues values = new ContentValues();
                                values.put("_id", Integer.valueOf(gameId));
                                values.put("gamename", String.valueOf(((Map) this.pendingList
                                        .get(i)).get("gamename")));
                                values.put("packagename", packName);
                                values.put("imageurl", imageUrl1);
                                values.put("apksize", Integer.valueOf(apkSize));
                                values.put("gametype", String.valueOf(((Map) this.pendingList
                                        .get(i)).get("gametypesname")));
                                values.put("isgetintegration", "true");
                                values.put("integration", String.valueOf(((Map) this.pendingList
                                        .get(i)).get("integration")));
                                GameDatabaseUtil.insert(this.activity, values, "t_wogame");
                            }
                            // Only the first installed package with a matching name is used.
                            break;
                        }
                    }
                }
            }

            if (gameState.equals(DownloadState.NODOWNLOAD.toString())) {
                String gameId1 = String.valueOf(((Map) this.pendingList.get(i)).get("gameid"));
            }
        }

    }

    /**
     * Same canonical-prefix test as the handler's: the trailing separator keeps a same-prefix
     * sibling folder from matching, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(File file, File folder) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each timer field is cancelled and cleared only if set. If the first page was never set up,
     * localBroadcastManager is still null and the resulting exception is caught here.
     */
    public final void clearDownloadReceiver() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

        try {
            localBroadcastManager.unregisterReceiver(this.downloadReceiver);
            this.activity.unregisterReceiver(this.downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles code 1 after a later page loads. Once currentPage has passed totalPages the footer
     * is removed, otherwise it stays visible for the next page. The pending rows are appended
     * before the adapter redraws.
     */
    public final void setAdapter() {
        if (this.currentPage > this.totalPages) {
            this.listView.removeFooterView(this.footerLayout);
        } else {
            this.footerLayout.setVisibility(View.VISIBLE);
        }

        this.gameList.addAll(this.pendingList);
        this.pendingList.clear();
        this.adapter.notifyDataSetChanged();
        this.loadReady = true;
    }

}
