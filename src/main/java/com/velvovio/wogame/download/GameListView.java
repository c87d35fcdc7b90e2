/*
 * Hosts the game package list and a banner area, and holds the state shared by GameListHandler,
 * PackageFetchTask, BannerFetchTask and RetryClickListener. The constructor inflates the layout
 * and wires the retry button. initData, run once, starts the package and banner fetches on their
 * own threads. Those tasks write pageCount, currentPage, pendingItems and bannerItems, and the
 * handler moves that data into displayedItems and adapterItems.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvovio.wogame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameListView extends LinearLayout {

	boolean initialized = false;
	Activity activity;
	ProgressBar progressBar;
	com.velvovio.wogame.gamelist.GamePackageListAdapter adapter;
	/**
	 * pageCount is replaced by the server's pageNum after each page that has items.
	 */
	int pageCount = 1;
	/**
	 * currentPage is the next page to request. It starts at 1, and the fetch task advances it
	 * after each page it loads.
	 */
	int currentPage = 1;
	RelativeLayout progressLayout;
	LinearLayout errorLayout;
	Button retryButton;
	ListView listView;
	/**
	 * The handler sets ready back to true after each page is applied.
	 */
	boolean ready = true;

	Handler handler = new GameListHandler(this);
	Runnable bannerTask = new BannerFetchTask(this);
	Runnable packageTask = new PackageFetchTask(this);
	LinearLayout loadingFooter;
	List bannerItems;
	List adapterItems;
	List displayedItems;
	List pendingItems;

	public GameListView(Activity activity) {
		super(activity);
		this.activity = activity;
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.list, this);
		progressLayout = (RelativeLayout) findViewById(R.id.list_progress_linearlayout);
		progressBar = (ProgressBar) findViewById(R.id.list_progress);
		errorLayout = (LinearLayout) findViewById(R.id.list_httpfaild_linearlayout);
		retryButton = (Button) findViewById(R.id.list_connection_again_button);
		listView = (ListView) findViewById(R.id.listview);
		retryButton.setOnClickListener(new RetryClickListener(this));
	}

	public final void initData() {
		if (!initialized) {
			initialized = true;

			// displayedItems must exist before packageTask starts, because the handler's message 0
			// clears and fills it.
			displayedItems = new ArrayList();
			// 列表项
			new Thread(packageTask).start();
			bannerItems = new ArrayList();
			adapterItems = new ArrayList();
			// adapterItems starts with one loading status map, so the banner area has an entry
			// before bannerTask answers.
			Map map = new HashMap();
			map.put("httpStatus", "viewpager_static_httping");
			adapterItems.add(map);
			new Thread(bannerTask).start();
		}
	}

}
