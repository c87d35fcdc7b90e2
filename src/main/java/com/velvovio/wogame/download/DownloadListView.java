/*
 * A LinearLayout that lists the games being downloaded, loads its rows on a background thread and
 * then routes later changes through a single Handler. The constructor registers a local broadcast
 * receiver for download events, inflates the layout and starts the first load. Once sourceList is
 * filled, setView copies it into dataList, binds a GameListAdapter and starts a timer that runs a
 * ProgressTask with the handler after one second and then every two seconds. clearDownloadReceiver
 * stops that timer and unregisters the receiver, so it belongs at the end of the view's life.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.gamelist.GameListAdapter;
import com.velvovio.wogame.util.ProgressTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/*
 * 安装管理View
 *
 */
public final class DownloadListView
        extends LinearLayout {
    Activity activity;
    LocalBroadcastManager broadcastManager;
    LinearLayout noMessageLayout; // 无数据提示页面
    TextView noMessageText;
    RelativeLayout progressLayout; // 加载中提示页面
    ListView listView;

    List sourceList;
    List dataList;

    GameListAdapter adapter;
    Timer refreshTimer; // 线程
    ProgressTask refreshTask; //进度条线程

    /**
     * The handler is given to the adapter and to the refresh task, so row clicks and progress
     * ticks are all handled by DownloadMessageHandler.
     */
    Handler handler = new DownloadMessageHandler(this);
    /**
     * 数据加载线程
     */
    Runnable loadRunnable = new LoadListTask(this);
    /**
     * 下载事件接收类
     */
    BroadcastReceiver downloadReceiver = new DownloadEventReceiver3(this);

    public DownloadListView(Activity context) {
        super(context);
        activity = context;
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        // Only local broadcasts with these six actions reach downloadReceiver; package install and
        // removal are not among them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("velvovio.download_faild");
        filter.addAction("velvovio.download_stop");
        filter.addAction("velvovio.download_pause");
        filter.addAction("velvovio.download_success");
        filter.addAction("velvovio.download_success_integration");
        filter.addAction("velvovio.download_pausetostop");
        broadcastManager.registerReceiver(downloadReceiver, filter);

        ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list, this);
        noMessageLayout = (LinearLayout) findViewById(R.id.manager_nomessage_linearlayout);
        noMessageText = (TextView) findViewById(R.id.manager_nomessage_textview);
        progressLayout = (RelativeLayout) findViewById(R.id.list_progress_linearlayout);
        listView = (ListView) findViewById(R.id.listview);

        noMessageText.setText(R.string.downloading_manager_no_message);

        // 加载数据方法
        new Thread(loadRunnable).start();
    }

    /**
     * 获取积分失败后的提示窗口
     */
    public final synchronized void buildGetIntegrationFaildAlertDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notice_dialog_title);
        builder.setMessage(R.string.get_integration_faild_please_again);
        // The row position is passed to the retry listener so that the repeated attempt is for the
        // same row.
        builder.setPositiveButton(R.string.http_again, new DownloadClickListener2(this, position));
        builder.setNegativeButton(R.string.button_cancel, new DismissClickListener(this));
        AlertDialog alert = builder.create();
        // While the activity is finishing, the dialog is built but never shown.
        if (!activity.isFinishing()) {
            alert.show();
        }
    }

    /**
     * 清楚下载相关接收器
     */
    public final void clearDownloadReceiver() {
        // Both fields are set to null after they are cancelled, so a second call skips them.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        /**
         * 注销下载接收类
         */
        try {
            // Any exception from unregistering is printed and swallowed, so repeated calls do not
            // throw.
            broadcastManager.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击下载后当做first页面list刷新
     */
    public final void downloadStartRefresh(String gameid) {
        // The list is reloaded only when gameid is not already among the shown rows. dataList must
        // already exist, which means setView has run.
        boolean isHave = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (gameid.equals(String.valueOf(((Map) dataList.get(i)).get("gameid")))) {
                isHave = true;
            }
        }
        if (!isHave) {
            new Thread(loadRunnable).start();
        }
    }

    public final void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once sourceList is loaded. dataList is a separate list, so later reloads of
     * sourceList do not change the rows the adapter shows until they are copied in.
     */
    public final void setView() {
        dataList = new ArrayList();
        dataList.addAll(sourceList);
        adapter = new GameListAdapter(activity, dataList, handler);
        listView.setAdapter(adapter);
        refreshTimer = new Timer();
        refreshTask = new ProgressTask(handler, 2);
        // The first run comes after 1000 ms, and the task then repeats every 2000 ms.
        refreshTimer.schedule(refreshTask, 1000, 2000);
    }
}
