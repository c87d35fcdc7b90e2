/*
 * Posts one game comment to the server and reports the outcome to CommentView through its handler.
 * run builds a request map from the global phone number, the owner's commentCount (sent as
 * "commentleve"), pending text and game id, plus the stored customer id, and sends it with
 * HttpUtils. It then parses the reply as JSON. Result 0 logs a stats event and sends message 5
 * with "integration". Any other result sends message 2 with "desc". A reply that is not JSON, or
 * lacks a key, sends empty message 6.
 */
package com.velvovio.wogame.download;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class CommentTask implements Runnable {

    final CommentView owner;

    CommentTask(CommentView commentview) {
        owner = commentview;
    }

    @Override
    public final void run() {
        Object obj = new HashMap();
        ((Map) (obj)).put("mobile", AppConstants.phoneNumber);
        ((Map) (obj)).put("commentleve", owner.commentCount);
        ((Map) (obj)).put("commentcontent", owner.pendingInput);
        ((Map) (obj)).put("gameid", owner.gameId);
        ((Map) (obj)).put("customerid", PhoneBaseUtil.getShareData(owner.activity, "customerid"));
        ((Map) (obj)).put("serverid", "setGameCommentC");
        obj = HttpUtils.sendHttpEncodeMsg(((Map) (obj)));
        JSONTokener jsontokener = new JSONTokener(((String) (obj)));
        String s;
        try {
            obj = new JSONObject(jsontokener);
            if(((JSONObject) (obj)).getInt("result") == 0) {
                StatService.onEvent(owner.activity, "gamecommentary", owner.gameId);
                s = ((JSONObject) (obj)).getString("integration");
                owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(5, s));
            } else {
                s = ((JSONObject) (obj)).getString("desc");
                owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(2, s));
            }
        } catch(JSONException jexception1) {
            jexception1.printStackTrace();
            // Also reached when result is 0 but "integration" is missing, after the stats event
            // has already been logged.
            owner.uiHandler.sendEmptyMessage(6);
        }
    }
}
