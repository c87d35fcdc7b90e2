/*
 * Runs off the UI thread to claim points for downloading the game at position in the controller's
 * gameList. It posts the phone number, the row's integration, gameid and gamename, the stored
 * customerid and a fixed serverid through HttpUtils, then reports to the controller's
 * messageHandler. A result of 0 sends code 7 with the position, and any other result sends code 5
 * with the server's desc text. A reply that is not valid JSON, or that lacks result or desc, sends
 * code 8 with the position.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 积分下载
 *
 */
final class IntegrationDownloadTask implements Runnable {
    final GameListView3 controller;
    int position;

    public IntegrationDownloadTask(GameListView3 controller2, int pos) {
        this.controller = controller2;
        this.position = pos;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", AppConstants.phoneNumber);
        // gameList is read three times at position on this worker thread, so position must keep
        // pointing at the same row while the task runs.
        params.put("integration", String.valueOf(((Map) this.controller.gameList.get(this.position)).get("integration")));
        params.put("gameid", String.valueOf(((Map) this.controller.gameList.get(this.position)).get("gameid")));
        params.put("gamename", String.valueOf(((Map) this.controller.gameList.get(this.position)).get("gamename")));
        params.put("customerid", PhoneBaseUtil.getShareData(this.controller.activity, "customerid"));
        params.put("serverid", "downloadIntegrationC");
        String responseStr = HttpUtils.sendHttpEncodeMsg(params);
        JSONTokener jsonParser = new JSONTokener(responseStr);
        try {
            JSONObject jsonObj = new JSONObject(jsonParser);
            if (jsonObj.getInt("result") == 0) {
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = this.position;
                this.controller.messageHandler.sendMessage(msg);
                return;
            }
            this.controller.messageHandler.sendMessage(this.controller.messageHandler.obtainMessage(5, jsonObj.getString("desc")));
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg2 = new Message();
            msg2.what = 8;
            msg2.arg1 = this.position;
            this.controller.messageHandler.sendMessage(msg2);
        }
    }
}
