/*
 * Loads one page of the game list for DownloadListView4 on a background thread and reports the
 * outcome to the owner's handler by message code. A non-empty successful page replaces
 * owner.games, is passed through putGameStatus, advances currentPage and sends 0 or 1. An empty
 * page or a parse failure sends 5 on the first page and 6 on later ones, while a server error
 * sends 5 only on the first page and then 4 with its desc. The background thread writes
 * currentPage, totalPages and games, and the owner reads them when the handler runs.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GameListLoadTask2 implements Runnable {

    final DownloadListView4 owner;

    GameListLoadTask2(DownloadListView4 downloadListView) {
        this.owner = downloadListView;
    }

    public final void run() {
        Map params = new HashMap();
        params.put("pageSize", "10");
        params.put("listType", this.owner.title);
        params.put("typesid", "");
        params.put("gamename", "");
        // currentPage is sent as it stands and advances only after a non-empty successful page, so
        // a retry after a failure repeats the same page.
        params.put("currPage", this.owner.currentPage);
        params.put("customerid", PhoneBaseUtil.getShareData(this.owner.activity, "customerid"));
        params.put("serverid", "getThirdVerGameListC");
        String response = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener tokener = new JSONTokener(response);
        try {
            JSONObject root = new JSONObject(tokener);
            JSONObject page = root.getJSONObject("page");
            if (page.getInt("result") == 0) {
                // A reply pageSize of zero or less counts as no data: 5 on the first page, 6 on
                // later pages.
                if (page.getInt("pageSize") > 0) {
                    String listJson = root.getString("list");
                    // The server's pageNum is kept as totalPages; later requests go on only while
                    // currentPage stays at or below it.
                    this.owner.totalPages = page.getInt("pageNum");
                    // The empty ArrayList is overwritten at once, so games ends up as whatever
                    // JsonUtils.getList returns.
                    this.owner.games = new ArrayList<Map>();
                    this.owner.games = JsonUtils.getList(listJson);
                    this.owner.putGameStatus();
                    // The first page (currentPage 1) sends code 0 and later pages send code 1, so
                    // the handler can tell an initial fill from an append.
                    if (this.owner.currentPage == 1) {
                        this.owner.currentPage++;
                        this.owner.handler.sendEmptyMessage(0);
                    } else if (this.owner.currentPage <= this.owner.totalPages) {
                        // This is reached only while currentPage <= totalPages. If currentPage is
                        // already past totalPages (e.g. 4 with totalPages 3), games is still
                        // replaced but no message is sent and currentPage stays put.
                        this.owner.currentPage++;
                        this.owner.handler.sendEmptyMessage(1);
                    }
                } else if (this.owner.currentPage == 1) {
                    this.owner.handler.sendEmptyMessage(5);
                } else {
                    this.owner.handler.sendEmptyMessage(6);
                }
            } else {
                // A server error on the first page shows the full failure view. On later pages
                // only the message 4 toast appears; no message 6 is sent.
                if (this.owner.currentPage == 1) {
                    this.owner.handler.sendEmptyMessage(5);
                }
                String string = page.getString("desc");
                Message obtainMessage = this.owner.handler.obtainMessage(4, string);
                this.owner.handler.sendMessage(obtainMessage);
            }
        } catch (JSONException e) {
            // Parse failures use the same split as an empty page: the first page gets the full
            // failure view and later pages get the footer retry.
            e.printStackTrace();
            if (this.owner.currentPage == 1) {
                this.owner.handler.sendEmptyMessage(5);
            } else {
                this.owner.handler.sendEmptyMessage(6);
            }
        }
    }
}
