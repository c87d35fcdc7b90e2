/*
 * Shows a paged list with a banner area and loads both over the network on first use. initData
 * starts the list task and the banner task on separate threads. Those tasks write pendingItems,
 * bannerItems and the paging counters, and PageMessageHandler applies them on its thread:
 * initAdapter for the first page, setAdapter for each later page. The adapter gets items for the
 * rows, adapterItems for the banner area, and the handler. The retry controls and the scroll
 * listener restart the list task.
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
import com.velvovio.wogame.gamelist.SpecialTopicAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpecialTopicPage extends LinearLayout {

    SpecialTopicAdapter2 adapter;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button retryButton;
    ListView listView;
    /**
     * The list task fills this with the latest page and the handler drains it into items; each
     * load replaces it rather than appending.
     */
    List pendingItems;
    /**
     * The rows the adapter shows; they grow by one page per successful later load.
     */
    List items;
    /**
     * Written only by the banner task; it reaches the screen only through the handler's copy into
     * adapterItems.
     */
    List bannerItems;
    /**
     * The banner list the adapter reads, refreshed by the handler for codes 2, 3 and 7.
     */
    List adapterItems;
    LinearLayout footerLoadingView;
    LinearLayout footerLoadingLayout;
    TextView footerRetryText;
    /**
     * The next page to request, counting from 1, so after a page is loaded it sits one past that
     * page.
     */
    int currentPage = 1;
    /**
     * Starts at 1 and is replaced by the server's pageNum after each successful page.
     */
    int totalPages = 1;
    /**
     * The scroll listener clears this when it starts a request and the handler sets it back, so
     * scrolling starts one load at a time.
     */
    boolean canLoadMore = true;
    Activity activity;
    boolean initialized = false;
    /**
     * Built during construction, so its messages run on the constructing thread's Looper; the two
     * tasks below share this object's fields with it.
     */
    Handler handler = new PageMessageHandler(this);
    Runnable bannerTask = new BannerLoadTask3(this);
    Runnable listTask = new SpecialSubjectLoadTask(this);

    public SpecialTopicPage(Activity activity) {
        super(activity);
        this.activity = activity;
        (

                (LayoutInflater) getContext()

                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list, this);

        this.progressLayout = (RelativeLayout) findViewById(R.id.list_progress_linearlayout);
        this.progressBar = (ProgressBar) findViewById(R.id.list_progress);
        this.errorLayout = (LinearLayout) findViewById(R.id.list_httpfaild_linearlayout);
        this.retryButton = (Button) findViewById(R.id.list_connection_again_button);
        this.listView = ((ListView) findViewById(R.id.listview));
        this.retryButton.setOnClickListener(new ListRetryClickListener(this));
    }

    public final void initAdapter() {
        // The footer is added only when there is more than one page and none is attached yet. For
        // a single-page result no footer is made, and footerLoadingView, footerLoadingLayout and
        // footerRetryText stay null.
        if ((this.totalPages > 1) && (this.listView.getFooterViewsCount() == 0)) {
            View footer = this.activity.getLayoutInflater().inflate(R.layout.list_progress, null);

            this.footerLoadingView = ((LinearLayout) footer.findViewById(R.id.list_loading));
            this.footerLoadingLayout = ((LinearLayout) footer.findViewById(R.id.list_loading_linearlayout));

            this.footerRetryText = ((TextView) footer.findViewById(R.id.list_loading_connection_again_textview));

            this.footerRetryText.setOnClickListener(new FooterRetryClickListener(this));

            // The footer is added before setAdapter because ListView on older platforms accepts
            // footers only before an adapter is set.
            this.listView.addFooterView(this.footerLoadingView);
        }

        this.adapter = new SpecialTopicAdapter2(this.activity, this.items, this.adapterItems, this.handler);
        this.listView.setAdapter(this.adapter);
        // The scroll listener attaches only after the first page, so loading from the bottom of
        // the list cannot start before then.
        this.listView.setOnScrollListener(new ListScrollListener(this));
    }

    public final void initData() {
        if (!this.initialized) {
            this.initialized = true;
            this.items = new ArrayList();
            // The list request starts before the banner lists exist; this thread creates them
            // right after, and the list task does not touch them.
            new Thread(this.listTask).start();

            this.bannerItems = new ArrayList();
            this.adapterItems = new ArrayList();
            Map loadingMap = new HashMap();
            loadingMap.put("httpStatus", "viewpager_static_httping");
            // The banner area starts with one loading marker, so the adapter shows a loading state
            // until message 3 replaces it.
            this.adapterItems.add(loadingMap);

            new Thread(this.bannerTask).start();
        }
    }

    public final void setAdapter() {
        // Once currentPage passes totalPages the footer is removed; e.g. with totalPages 2,
        // loading page 2 leaves currentPage 3, so the footer goes.
        if (this.currentPage > this.totalPages) this.listView.removeFooterView(this.footerLoadingView);
        else {
            // Otherwise the footer stays shown, ready for the next page.
            this.footerLoadingView.setVisibility(View.VISIBLE);
        }

        // The new page is appended after the existing rows and pendingItems is emptied, so one
        // page is never added twice.
        this.items.addAll(this.pendingItems);
        this.pendingItems.clear();

        this.adapter.notifyDataSetChanged();

        this.canLoadMore = true;
    }
}
