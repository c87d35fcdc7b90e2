/*
 * Builds the downloaded-games list and connects its parts: a DownloadHandler for UI updates, a
 * GameListLoader2 run on a new thread, and one DownloadReceiver. The receiver is registered with
 * the local broadcast manager for download events and with the activity for package-added events.
 * setView creates the GameListAdapter over a copy of the loaded rows and starts a Timer that polls
 * progress. clearDownloadReceiver stops that timer and undoes both registrations.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.gamelist.GameListAdapter;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 下载游戏列表类
 *
 */
public final class DownloadListView2 extends LinearLayout {
    Handler handler;
    RelativeLayout progressLayout;
    ListView listView;
    TextView noMessageText;
    LinearLayout noMessageLayout;
    /**
     * Rows shown by the adapter; the handler matches them by gameid, packagename or gamename.
     */
    List items;
    GameListAdapter adapter;
    /**
     * Rows filled by the loader. setView and handler code 1 copy them into items.
     */
    List loadedItems;
    Activity activity;
    Runnable loadRunnable;
    BroadcastReceiver downloadReceiver;
    android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    Timer refreshTimer;
    ProgressTask refreshTask;

    public DownloadListView2(Activity activity) {
        super(activity);
        this.handler = new DownloadHandler(this);
        this.loadRunnable = new GameListLoader2(this);
        this.downloadReceiver = new DownloadReceiver(this);
        this.activity = activity;
        localBroadcastManager = android.support.v4.content.LocalBroadcastManager
                .getInstance(this.activity);

        IntentFilter in = new IntentFilter();
        in.addAction("velvovio.download_faild");
        in.addAction("velvovio.download_stop");
        in.addAction("velvovio.download_pause");
        in.addAction("velvovio.download_success");
        localBroadcastManager.registerReceiver(downloadReceiver, in);
        IntentFilter in2 = new IntentFilter();
        in2.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this scheme to match
        // them.
        in2.addDataScheme("package");

        // The same receiver is registered in both places, so it gets both download events and
        // install events.
        activity.registerReceiver(downloadReceiver, in2);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                "layout_inflater");
        inflater.inflate(R.layout.list, this);
        noMessageLayout = (LinearLayout) this
                .findViewById(R.id.manager_nomessage_linearlayout);
        noMessageText = (TextView) this
                .findViewById(R.id.manager_nomessage_textview);
        progressLayout = (RelativeLayout) this
                .findViewById(R.id.list_progress_linearlayout);
        listView = (ListView) this.findViewById(R.id.listview);
        noMessageText.setText(R.string.haddownload_manager_no_message);
        // The first load starts before setView has run, so items and adapter are still null at
        // this point.
        new Thread(this.loadRunnable).start();

    }

    public final void clearDownloadReceiver() {

        // 停止定时刷新下载进度
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        // A second call does no harm: the exception thrown for an already-unregistered receiver is
        // caught and printed.
        try {
            localBroadcastManager.unregisterReceiver(downloadReceiver);
            activity.unregisterReceiver(downloadReceiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public final void installApk(String filename) {
        // The path follows the same rule as the download code, external storage plus
        // wogame/file/<name>.apk, and the intent carries the package-archive MIME type for the
        // installer.
        filename = filename + ".apk";
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(
                Uri.parse("file://"
                        + Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator
                        + "wogame/file/"
                        + File.separator + filename),
                "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    public final void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds items from loadedItems, so it needs loadedItems to be set by a load first.
     */
    public final void setView() {

        this.items = new ArrayList();
        items.addAll(loadedItems);
        if (items != null) {
            if (items.size() == 0) {
                noMessageLayout.setVisibility(View.VISIBLE);
            } else {
                noMessageLayout.setVisibility(View.GONE);
            }
        }
        adapter = new GameListAdapter(activity, items, handler);
        listView.setAdapter(adapter);
        // 启动定时刷新下载进度
        refreshTimer = new Timer();
        refreshTask = new ProgressTask(handler, 2);
        // The first progress poll comes after 1000 ms and then one every 2000 ms, with code 2
        // given to ProgressTask.
        refreshTimer.schedule(refreshTask, 1000L, 2000L);
    }

}
