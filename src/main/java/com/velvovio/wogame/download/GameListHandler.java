/*
 * Runs on the handler's thread and applies the results that PackageFetchTask and BannerFetchTask
 * post to a GameListView. Message 0 builds the adapter for the first page, 1 appends a later page,
 * 2 shows text as a toast, 3 shows the error layout, 4 copies bannerItems into adapterItems, and 5
 * resets the banner to a loading status and fetches it again. The adapter holds displayedItems and
 * adapterItems themselves, so each case changes those lists and then calls notifyDataSetChanged.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.gamelist.GamePackageListAdapter;

import java.util.HashMap;
import java.util.Map;

final class GameListHandler extends Handler {
    final GameListView view;

    GameListHandler(GameListView view) {
        this.view = view;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // Only a delivery that finds no adapter or an empty one builds the list. Otherwise
                // the page stays in pendingItems, and only the progress layout is hidden.
                if (this.view.adapter == null || this.view.adapter.isEmpty()) {
                    this.view.displayedItems.clear();
                    this.view.displayedItems.addAll(this.view.pendingItems);
                    this.view.pendingItems.clear();
                    // The loading footer is added only when more than one page exists and no
                    // footer is attached yet.
                    if (this.view.pageCount > 1 && this.view.listView.getFooterViewsCount() == 0) {
                        this.view.loadingFooter = (LinearLayout) this.view.activity.getLayoutInflater()
                                .inflate(R.layout.list_progress, null).findViewById(R.id.list_loading);
                        this.view.listView.addFooterView(this.view.loadingFooter);
                    }

                    this.view.adapter = new GamePackageListAdapter(this.view.activity, this.view.displayedItems,
                            this.view.adapterItems, this.view.handler);
                    this.view.listView.setAdapter(this.view.adapter);
                    // ListEndScrollListener is attached only once the adapter exists.
                    this.view.listView.setOnScrollListener(new ListEndScrollListener(this.view));
                }

                this.view.progressLayout.setVisibility(View.GONE);
                this.view.ready = true;
                break;
            case 1:
                // The fetch task has already advanced currentPage, so a value past pageCount means
                // the last page has just loaded. Example: with pageCount 3, page 3 loads,
                // currentPage becomes 4, and the footer is removed.
                if (this.view.currentPage > this.view.pageCount) {
                    this.view.listView.removeFooterView(this.view.loadingFooter);
                } else {
                    this.view.loadingFooter.setVisibility(View.VISIBLE);
                }

                this.view.displayedItems.addAll(this.view.pendingItems);
                this.view.pendingItems.clear();
                this.view.adapter.notifyDataSetChanged();
                this.view.ready = true;
                break;
            case 2:
                String text = String.valueOf(message.obj);
                // The 0 is Toast.LENGTH_SHORT.
                Toast toast = Toast.makeText(this.view.activity, text, 0);
                toast.show();
                break;
            case 3:
                this.view.progressBar.setVisibility(View.GONE);
                this.view.errorLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.view.adapterItems.clear();
                this.view.adapterItems.addAll(this.view.bannerItems);
                // Banner results can arrive before the adapter exists. In that case adapterItems
                // is still filled here and is passed in when case 0 builds the adapter.
                if (this.view.adapter != null) {
                    this.view.adapter.notifyDataSetChanged();
                }
                break;
            case 5:
                // Case 5 shows the loading status again before starting bannerTask, which later
                // answers with message 4.
                this.view.adapterItems.clear();
                Map map = new HashMap();
                map.put("httpStatus", "viewpager_static_httping");
                this.view.adapterItems.add(map);
                if (this.view.adapter != null) {
                    this.view.adapter.notifyDataSetChanged();
                }
                (new Thread(this.view.bannerTask)).start();
        }

    }
}
