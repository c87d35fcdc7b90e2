/*
 * Applies the results of SpecialTopicPage's background tasks to its views on the handler's thread,
 * chosen by message code. Codes 0 and 1 come from the list task for the first and later pages, 3
 * from the banner task, and 4 carries a server desc for a toast. Codes 5 and 6 show page-level and
 * footer-level failure. Code 2 shows an error toast and redisplays the banner list, and code 7
 * resets the banner area to a loading marker and fetches banners again.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

final class PageMessageHandler extends Handler {

    final SpecialTopicPage owner;

    PageMessageHandler(SpecialTopicPage specialTopicPage) {
        this.owner = specialTopicPage;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.owner.progressLayout.setVisibility(View.GONE);
                // The first page moves from pendingItems into items and the adapter is built only
                // when no rows are shown yet; if the adapter already has rows, pendingItems is
                // left as it is.
                if ((this.owner.adapter == null) || (this.owner.adapter.isEmpty())) {
                    this.owner.items.clear();
                    this.owner.items.addAll(this.owner.pendingItems);
                    this.owner.pendingItems.clear();

                    this.owner.initAdapter();
                }

                // This is set even when no adapter was built, so loading at the bottom of the list
                // is enabled again.
                this.owner.canLoadMore = true;
                break;
            case 1:
                // Later pages are appended by setAdapter, which also sets canLoadMore back to
                // true.
                this.owner.setAdapter();

                break;
            case 2:
                String error = String.valueOf(msg.obj);

                Toast.makeText(this.owner.activity, error, Toast.LENGTH_SHORT).show();
                // The adapter reads adapterItems, not bannerItems, so banner changes reach the
                // list only when this copy is made.
                this.owner.adapterItems.clear();
                this.owner.adapterItems.addAll(this.owner.bannerItems);
                // The banner reply can arrive before the first list page, when no adapter exists
                // yet; the copy is still made and is shown once initAdapter passes adapterItems
                // in.
                if (this.owner.adapter != null) {
                    this.owner.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                this.owner.adapterItems.clear();
                this.owner.adapterItems.addAll(this.owner.bannerItems);
                if (this.owner.adapter != null) {
                    this.owner.adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                String desc = String.valueOf(msg.obj);

                Toast.makeText(this.owner.activity, desc, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                this.owner.progressBar.setVisibility(View.GONE);
                this.owner.errorLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                this.owner.footerLoadingLayout.setVisibility(View.GONE);
                this.owner.footerRetryText.setVisibility(View.VISIBLE);
                break;
            case 7:
                this.owner.adapterItems.clear();
                Map map = new HashMap();
                // One loading marker replaces the current banner content before the refetch, the
                // same starting state that initData sets up.
                map.put("httpStatus", "viewpager_static_httping");
                this.owner.adapterItems.add(map);
                if (this.owner.adapter != null) {
                    this.owner.adapter.notifyDataSetChanged();
                }

                new Thread(this.owner.bannerTask).start();
        }
    }
}
