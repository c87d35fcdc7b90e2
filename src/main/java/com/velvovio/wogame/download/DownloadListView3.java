/*
 * A LinearLayout screen that lists games with their download state. It creates three helpers that
 * share its fields: a DownloadHandler2 for UI updates, a GameListLoader3 run on background
 * threads, and a DownloadReceiver2 for broadcasts. The constructor registers that receiver twice,
 * inflates R.layout.list and starts the first scan. setView copies gameList into displayList,
 * attaches a GameListAdapter and starts a repeating progress timer. clearDownloadReceiver cancels
 * the timer and undoes both registrations.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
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

public final class DownloadListView3 extends LinearLayout {
	GameListAdapter adapter;
	Activity activity;
	RelativeLayout progressLayout;
	ProgressTask refreshTask;
	LocalBroadcastManager broadcastManager;
	/**
	 * displayList is the list that the adapter and handler edit; gameList is the source copied
	 * into it by setView and by handler code 1.
	 */
	List displayList;
	List gameList;
	ListView listView;
	TextView noMessageText;
	LinearLayout noMessageLayout;
	Timer timer;
	Handler handler;
	Runnable scanTask;
	BroadcastReceiver receiver;

	public DownloadListView3(Activity activity) {
		super(activity);
		// The handler, scanTask and receiver are created first, because the registrations and the
		// thread started below use them.
		this.handler = new DownloadHandler2(this);
		this.scanTask = new GameListLoader3(this);
		this.receiver = new DownloadReceiver2(this);
		this.activity = activity;
		this.broadcastManager = LocalBroadcastManager.getInstance(this.activity);
		IntentFilter localIntentFilter1 = new IntentFilter();
		localIntentFilter1.addAction("velvovio.download_faild");
		localIntentFilter1.addAction("velvovio.download_stop");
		localIntentFilter1.addAction("velvovio.download_pause");
		localIntentFilter1.addAction("velvovio.download_success");
		localIntentFilter1.addAction("velvovio.download_pausetostop");
		// App download events are delivered through LocalBroadcastManager, so only broadcasts sent
		// through the same manager arrive.
		this.broadcastManager.registerReceiver(this.receiver, localIntentFilter1);
		IntentFilter localIntentFilter2 = new IntentFilter();
		localIntentFilter2.addAction(Intent.ACTION_PACKAGE_ADDED);
		localIntentFilter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: data URI, so the filter must
		// declare this scheme to match them.
		localIntentFilter2.addDataScheme("package");
		this.activity.registerReceiver(this.receiver, localIntentFilter2);
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list, this);
		this.noMessageLayout = ((LinearLayout) findViewById(R.id.manager_nomessage_linearlayout));
		this.noMessageText = ((TextView) findViewById(R.id.manager_nomessage_textview));
		this.progressLayout = ((RelativeLayout) findViewById(R.id.list_progress_linearlayout));
		this.listView = ((ListView) findViewById(R.id.listview));
		this.noMessageText.setText(R.string.hadinstall_manager_no_message);
		// The scan starts last, after the views are found, because handler codes 0 and 1 touch
		// progressLayout and noMessageLayout.
		new Thread(this.scanTask).start();
	}

	/**
	 * Fields are nulled after cancelling, so a second call skips the timer and task.
	 */
	public final void clearDownloadReceiver() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(refreshTask != null){
			refreshTask.cancel();
			refreshTask = null;
		}
		
		// Both unregister calls share one try, so an exception from the first skips the second.
		try {
			this.broadcastManager.unregisterReceiver(this.receiver);
			this.activity.unregisterReceiver(this.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void installApk(String gamename) {
		String name = gamename + ".apk";
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://"
				+ Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "wogame/file/" + File.separator + name),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	public final void refreshList() {
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}


	/**
	 * Each call creates a new list, adapter, Timer and ProgressTask. The first tick comes after
	 * 1000 ms and later ones every 2000 ms.
	 */
	public final void setView() {
		this.displayList = new ArrayList();
		this.displayList.addAll(this.gameList);
		if ((this.displayList != null) && (this.displayList.size() == 0))
			this.noMessageLayout.setVisibility(View.VISIBLE);
		else
			this.noMessageLayout.setVisibility(View.GONE);
		this.adapter = new GameListAdapter(this.activity,
				this.displayList, this.handler);
		this.listView.setAdapter(this.adapter);
		timer = new Timer();
		refreshTask = new ProgressTask(this.handler, 2);
		timer.schedule(refreshTask, 1000L, 2000L);
	}
}
