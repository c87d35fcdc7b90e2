/*
 * Fetches banner data on a background thread and hands it to the GameListView's handler. It posts
 * a getBannerC request with the phone number, the stored customer id and banner type 8. On success
 * it replaces view.bannerItems with a status map followed by the parsed banners; otherwise it
 * leaves only a failure status map. Every outcome ends by sending message 4, which GameListHandler
 * answers by copying bannerItems into adapterItems.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class BannerFetchTask implements Runnable {
    final GameListView view;

    BannerFetchTask(GameListView view) {
        this.view = view;
    }

    public final void run() {
        Map parameter = new HashMap();
        parameter.put("mobile", AppConstants.phoneNumber);
        parameter.put("province", "");
        parameter.put("bannertype", "8");
        parameter.put("customerid", PhoneBaseUtil.getShareData(this.view.activity, "customerid"));
        parameter.put("serverid", "getBannerC");
        // This is a blocking network call, so the task only runs on the threads that GameListView
        // and GameListHandler start for it.
        String response = HttpUtils.sendHttpEncodeMsg(parameter);
        JSONTokener tokener = new JSONTokener(response);

        try {
            JSONObject jo = new JSONObject(tokener);
            // A result of 0 is success. Entry 0 of bannerItems is always the httpStatus map, and
            // any banner entries follow it.
            if (jo.getInt("result") == 0) {
                List banners = JsonUtils.getList(jo.getString("banner"));
                Map statusItem = new HashMap();
                statusItem.put("httpStatus", "viewpager_static_httpsuccess");
                this.view.bannerItems.clear();
                this.view.bannerItems.add(statusItem);
                this.view.bannerItems.addAll(banners);
                this.view.handler.sendEmptyMessage(4);
            } else {
                // On a nonzero result, the server's desc text goes out as message 2, which the
                // handler shows as a toast, before the failure status is stored.
                String desc = jo.getString("desc");
                Message message = this.view.handler.obtainMessage(2, desc);
                this.view.handler.sendMessage(message);
                Map statusItem = new HashMap();
                statusItem.put("httpStatus", "viewpager_static_httpfaild");
                this.view.bannerItems.clear();
                this.view.bannerItems.add(statusItem);
                this.view.handler.sendEmptyMessage(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Map statusItem = new HashMap();
            statusItem.put("httpStatus", "viewpager_static_httpfaild");
            this.view.bannerItems.clear();
            this.view.bannerItems.add(statusItem);
            this.view.handler.sendEmptyMessage(4);
        }

    }
}
