/*
 * Loads one page of ten game packages for GameListView on a background thread through
 * getGamePackagesC, and reports through the view's handler. A page with items stores pageNum in
 * pageCount, puts the items in pendingItems, advances currentPage, and sends 0 for page 1 or 1 for
 * later pages. A failure on page 1 sends 3, which shows the error layout, where RetryClickListener
 * can run this task again. Failures on later pages send 1, so the handler's append path runs with
 * no new items.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PackageFetchTask implements Runnable {
    final GameListView view;

    PackageFetchTask(GameListView view) {
        this.view = view;
    }

    public final void run() {
        Map parameter = new HashMap();
        parameter.put("pageSize", "10");
        // currentPage is read here but not advanced; only a page with items moves it on, so a
        // failed page is requested again next time.
        parameter.put("currPage", this.view.currentPage);
        parameter.put("customerid", PhoneBaseUtil.getShareData(this.view.activity, "customerid"));
        parameter.put("serverid", "getGamePackagesC");
        String response = HttpUtils.sendHttpEncodeMsg(parameter);
        JSONTokener tokener = new JSONTokener(response);

        try {
            JSONObject jo = new JSONObject(tokener);
            JSONObject page = jo.getJSONObject("page");
            if (page.getInt("Result") == 0) {
                if (page.getInt("pageSize") > 0) {
                    String list = jo.getString("list");
                    this.view.pageCount = page.getInt("pageNum");
                    this.view.pendingItems = new ArrayList();
                    this.view.pendingItems = JsonUtils.getList(list);
                    // Example: on the first call, with currentPage 1 and pageNum 3, this sends
                    // message 0 and currentPage becomes 2.
                    if (this.view.currentPage == 1) {
                        this.view.currentPage++;
                        this.view.handler.sendEmptyMessage(0);
                    } else if (this.view.currentPage <= this.view.pageCount) {
                        this.view.currentPage++;
                        this.view.handler.sendEmptyMessage(1);
                    }
                } else if (this.view.currentPage == 1) {
                    this.view.handler.sendEmptyMessage(3);
                } else {
                    // An empty later page ends the list: message 1 removes the footer once
                    // currentPage is past pageCount.
                    this.view.pageCount = this.view.currentPage - 1;
                    this.view.handler.sendEmptyMessage(1);
                }
            } else {
                // On a later page, a nonzero result sends only the desc toast, and the footer is
                // left as it is.
                if (this.view.currentPage == 1) {
                    this.view.handler.sendEmptyMessage(3);
                }

                String desc = page.getString("desc");
                Message message = this.view.handler.obtainMessage(2, desc);
                this.view.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON on a later page sends message 1 with no new items, so the next scroll to the
            // end asks for the page again.
            if (this.view.currentPage == 1) {
                this.view.handler.sendEmptyMessage(3);
            } else {
                this.view.handler.sendEmptyMessage(1);
            }
        }

    }
}
