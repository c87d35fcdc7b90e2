/*
 * Free-flow games panel. The constructor inflates freeflow_layout, looks up its progress, error,
 * order-method, info, arrow and banner views and wires the retry button. initData starts
 * FreeFlowLoader once on a background thread, and the loader fills wayList and gameList and posts
 * codes to handler, a FreeFlowHandler that builds the views. expanded records whether the
 * order-info text is open and is flipped by FreeFlowToggleClickListener.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;

import java.util.List;

public final class FreeFlowLayout extends LinearLayout {
	Activity activity;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	Button retryButton;
	LinearLayout orderWayLayout;
	TextView orderInfoText;
	ImageView moreImage;
	LinearLayout gameImageLayout;
	
	/**
	 * Set on the first initData call and not cleared by these classes, so later calls are ignored
	 * and reloading goes through FreeFlowRetryClickListener.
	 */
	boolean loaded = false;
	boolean expanded = false;

	/**
	 * Raw lists of maps from JsonUtils.getList, written on the loader thread before code 0 is
	 * posted and then read by the handler.
	 */
	List gameList;
	List wayList;
	
	Handler handler = new FreeFlowHandler(this);
	Runnable loadListener = new FreeFlowLoader(this);

	public FreeFlowLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.freeflow_layout, this);
		progressLayout = (RelativeLayout) findViewById(R.id.freeflow_layout_progress_relativelayout);
		progressBar = (ProgressBar) findViewById(R.id.freeflow_layout_progress);
		errorLayout = (LinearLayout) findViewById(R.id.freeflow_layout_httpfaild_linearlayout);
		retryButton = (Button) findViewById(R.id.freeflow_layout_connection_again_button);
		orderWayLayout = (LinearLayout) findViewById(R.id.freeflow_layout_orderway_linearlayout);
		orderInfoText = (TextView) findViewById(R.id.freeflow_layout_orderinfo_textview);
		moreImage = (ImageView) findViewById(R.id.freeflow_layout_more_imageview);
		gameImageLayout = (LinearLayout) findViewById(R.id.freeflow_layout_gameimage_linearlayout);
		retryButton.setOnClickListener(new FreeFlowRetryClickListener(this));
	}

	public final void initData() {
		if (!loaded) {
			loaded = true;
			new Thread(loadListener).start();
		}
	}
}
