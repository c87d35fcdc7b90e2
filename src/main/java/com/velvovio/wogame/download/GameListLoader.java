/*
 * Fetches one page of the game list over HTTP on a worker thread and reports the outcome to
 * GameListView3's handler by message code. It reads and advances the view's currentPage and writes
 * totalPages and pendingList before sending. That way, the handler finds the new page in
 * pendingList when code 0 or 1 arrives. Each page is tagged with download and install states by
 * putGameStatus before it is posted.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GameListLoader implements Runnable {
    /**
     * Shared view whose page counters and pending list this runnable writes from its worker
     * thread.
     */
    private final GameListView3 gameView;

    GameListLoader(GameListView3 gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void run() {
        Map params = new HashMap();
        // Asks for ten games per page; currPage is the page this run fetches, starting at 1.
        params.put("pageSize", "10");
        params.put("currPage", Integer.valueOf(this.gameView.currentPage));
        params.put("customerid", PhoneBaseUtil.getShareData(this.gameView.activity,
                "customerid"));
        params.put("serverid", "getIntegrationListC");
        String responseJson = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener jTokener = new JSONTokener(responseJson);

        try {
            JSONObject result = new JSONObject(jTokener);
            JSONObject page = result.getJSONObject("page");
            // A "result" of 0 in the "page" object means success; any other value is a server-side
            // failure described by "desc".
            if (page.getInt("result") == 0) {
                this.gameView.totalPages = page.getInt("pageNum");
                String count = result.getString("list");
                this.gameView.pendingList = JsonUtils.getList(count);
                this.gameView.putGameStatus();
                // the first page builds the list, later pages are appended to it
                if (this.gameView.currentPage == 1) {
                    // Both branches advance currentPage before messaging, so after the last page
                    // it exceeds totalPages. With totalPages 3, loading page 3 leaves it at 4,
                    // which setAdapter takes as the cue to drop the footer.
                    ++this.gameView.currentPage;
                    this.gameView.messageHandler.sendEmptyMessage(0);
                } else {
                    ++this.gameView.currentPage;
                    this.gameView.messageHandler.sendEmptyMessage(1);
                }
            } else {
                // A failure on the first page sends 9, a later page sends 6, and the desc text
                // follows as a toast.
                if (this.gameView.currentPage == 1) {
                    this.gameView.messageHandler.sendEmptyMessage(9);
                } else {
                    this.gameView.messageHandler.sendEmptyMessage(6);
                }

                String e = page.getString("desc");
                Message message = this.gameView.messageHandler.obtainMessage(5, e);
                this.gameView.messageHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            // A response that is not the expected JSON, or lacks "page", "pageNum" or "list",
            // lands here and sends the same 9 or 6 as a server failure, but with no toast.
            e.printStackTrace();
            if (this.gameView.currentPage == 1) {
                this.gameView.messageHandler.sendEmptyMessage(9);
            } else {
                this.gameView.messageHandler.sendEmptyMessage(6);
            }
        }

    }
}
