/*
 * Paged game list backed by a RecommendAdapter. initData creates items and starts
 * GameListFetchTask, built with this layout, on a background thread. initAdapter binds the adapter
 * and a scroll listener, and on multi-page lists it adds a footer whose retry text reloads.
 * setAdapter appends each later page from pendingItems, drops the footer once currentPage passes
 * pageCount, and sets canLoadMore back to true.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.gamelist.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ListLayout extends LinearLayout {
	Activity activity;
	RecommendAdapter adapter;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	Button retryButton;
	ListView listView;
	LinearLayout loadingView;
	LinearLayout loadingLayout;
	TextView loadingRetryText;

	int currentPage = 1;
	int pageCount = 1;

	boolean canLoadMore = true;
	boolean loading = false;

	List items;
	List pendingItems;

	Handler handler = new ListLoadHandler(this);

	Runnable loader = new GameListFetchTask(this);

	public ListLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.list, this);
		progressLayout = (RelativeLayout) findViewById(R.id.list_progress_linearlayout);
		progressBar = (ProgressBar) findViewById(R.id.list_progress);
		errorLayout = (LinearLayout) findViewById(R.id.list_httpfaild_linearlayout);
		retryButton = (Button) findViewById(R.id.list_connection_again_button);
		listView = (ListView) findViewById(R.id.listview);
		retryButton.setOnClickListener(new RetryClickListener2(this));
	}

	public final void initAdapter() {
		// The footer is added only when there is more than one page and none exists yet, so
		// pageCount must be known before this runs; with pageCount 1 no footer or loadingView is
		// created.
		if (pageCount > 1 && listView.getFooterViewsCount() == 0) {
			View loadingFooter = activity.getLayoutInflater().inflate(R.layout.list_progress, null);
			loadingView = (LinearLayout) loadingFooter.findViewById(R.id.list_loading);
			loadingLayout = (LinearLayout) loadingFooter
					.findViewById(R.id.list_loading_linearlayout);
			loadingRetryText = (TextView) loadingFooter
					.findViewById(R.id.list_loading_connection_again_textview);
			loadingRetryText.setOnClickListener(new RefreshClickListener(this));
			listView.addFooterView(loadingView);
		}
		adapter = new RecommendAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener4(this));
	}

	public final void setAdapter() {
		// This relies on initAdapter having built adapter and the footer. Example: with pageCount
		// 2, the footer stays visible while currentPage is 1 or 2 and is removed once it reaches
		// 3.
		if (currentPage > pageCount) {
			listView.removeFooterView(loadingView);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}

		// Appending keeps the earlier pages, and clearing pendingItems lets the next page start
		// empty.
		items.addAll(pendingItems);
		pendingItems.clear();
		adapter.notifyDataSetChanged();
		canLoadMore = true;
	}

	public final void initData() {
		if (!loading) {
			// items is recreated before the thread starts so the fetched rows have a list to land
			// in.
			loading = true;
			items = new ArrayList();
			new Thread(loader).start();
		}
	}
}
