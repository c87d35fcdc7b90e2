/*
 * Loads one page of special topics for SpecialTopicPage on a background thread, 20 per request,
 * and signals the owner's handler. A non-empty successful page is stored in pendingItems and
 * currentPage advances. Code 0 for the first page or 1 for later pages then tells
 * PageMessageHandler to move pendingItems into items. Empty pages and parse failures send 5 on the
 * first page and 6 later; a server error sends 5 only on the first page and then 4 with its desc.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class SpecialSubjectLoadTask implements Runnable {

    final SpecialTopicPage owner;

    SpecialSubjectLoadTask(SpecialTopicPage specialTopicPage) {
        this.owner = specialTopicPage;
    }

    public final void run() {
        Map params = new HashMap();
        params.put("pageSize", "20");
        params.put("mobile", AppConstants.phoneNumber);
        params.put("province", "");
        // currentPage advances only after a non-empty successful page, so retries from the error
        // views request the same page again.
        params.put("currPage", this.owner.currentPage);
        params.put("customerid", PhoneBaseUtil.getShareData(this.owner.activity, "customerid"));
        params.put("serverid", "getSpecialSubjectC");

        String response = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener tokener = new JSONTokener(response);

        try {
            JSONObject root = new JSONObject(tokener);
            JSONObject page = root.getJSONObject("page");
            if (page.getInt("result") == 0) {
                if (page.getInt("pageSize") > 0) {
                    String listJson = root.getString("list");

                    // pageNum becomes totalPages, the bound used by the scroll listener and
                    // setAdapter; with pageNum 3, pages 1 to 3 load and setAdapter drops the
                    // footer once currentPage reaches 4.
                    this.owner.totalPages = page.getInt("pageNum");

                    // The new ArrayList is replaced at once by the result of JsonUtils.getList.
                    this.owner.pendingItems = new ArrayList();
                    this.owner.pendingItems = JsonUtils.getList(listJson);

                    if (this.owner.currentPage == 1) {
                        this.owner.currentPage += 1;
                        this.owner.handler.sendEmptyMessage(0);
                    } else if (this.owner.currentPage <= this.owner.totalPages) {
                        // When currentPage is already past totalPages, neither branch runs and
                        // nothing is sent, so canLoadMore stays false.
                        this.owner.currentPage += 1;
                        this.owner.handler.sendEmptyMessage(1);
                    }
                } else if (this.owner.currentPage == 1)
                    this.owner.handler.sendEmptyMessage(5);
                else this.owner.handler.sendEmptyMessage(6);
            } else {
                if (this.owner.currentPage == 1) {
                    this.owner.handler.sendEmptyMessage(5);
                }
                String desc = page.getString("desc");
                Message message = this.owner.handler.obtainMessage(4, desc);
                this.owner.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            if (this.owner.currentPage == 1)
                this.owner.handler.sendEmptyMessage(5);
            else this.owner.handler.sendEmptyMessage(6);
        }
    }
}
