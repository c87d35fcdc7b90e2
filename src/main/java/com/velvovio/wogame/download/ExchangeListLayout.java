/*
 * List screen for exchanging points. The constructor inflates the shared list layout, finds the
 * progress, error and list views and wires the retry button, and initData starts
 * ExchangeListLoader on a background thread. The loader and ExchangeRequester fill pendingItems
 * and post codes to handler, an ExchangeHandler that updates items and the views. exchangeId is
 * written by that handler before ExchangeRequester runs.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvovio.wogame.R;
import com.velvovio.wogame.gamelist.CostIntegrationAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ExchangeListLayout extends LinearLayout {
	Activity activity;
	CostIntegrationAdapter adapter;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	Button retryButton;
	ProgressDialog progressDialog;
	ListView listView;

	/**
	 * Set by initData and not reset by these classes, so a second initData call is ignored; the
	 * retry listeners start the loader directly instead.
	 */
	boolean loading = false;
	int currentPage = 1;
	int pageCount = 1;
	boolean ready = true;
	String exchangeId = "";

	/**
	 * Raw lists of row maps: items backs the adapter, and pendingItems holds the next result built
	 * on a background thread.
	 */
	List items;
	List pendingItems;

	/**
	 * Created during construction, so the handler binds to the looper of the thread that builds
	 * the layout.
	 */
	Handler handler = new ExchangeHandler(this);
	Runnable listLoader = new ExchangeListLoader(this);

	Runnable exchangeRequester = new ExchangeRequester(this);

	public ExchangeListLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setTitle(R.string.please_wait);
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.list, this);
		progressLayout = (RelativeLayout) findViewById(R.id.list_progress_linearlayout);
		progressBar = (ProgressBar) findViewById(R.id.list_progress);
		errorLayout = (LinearLayout) findViewById(R.id.list_httpfaild_linearlayout);
		retryButton = (Button) findViewById(R.id.list_connection_again_button);
		listView = (ListView) findViewById(R.id.listview);
		retryButton.setOnClickListener(new ExchangeRetryClickListener(this));
	}

	public final void initData() {
		if (!loading) {
			// items must exist before the handler's code 0 copies into it, which is why it is
			// created before the loader thread starts.
			loading = true;
			items = new ArrayList();
			new Thread(listLoader).start();
		}
	}
}
