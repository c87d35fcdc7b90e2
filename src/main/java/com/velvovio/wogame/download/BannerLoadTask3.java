/*
 * Fetches banner data for SpecialTopicPage on a background thread and passes the outcome to the
 * owner's handler. It posts a request, parses the JSON reply and rebuilds owner.bannerItems as a
 * leading status map followed by any banner entries. Each branch, including a JSONException, ends
 * by sending message 3, so the handler copies bannerItems into adapterItems on the handler's
 * thread. A server error also sends message 4 with the server's desc text first.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class BannerLoadTask3 implements Runnable {

    final SpecialTopicPage owner;

    BannerLoadTask3(SpecialTopicPage specialTopicPage) {
        this.owner = specialTopicPage;
    }

    public final void run() {
        Map map = new HashMap();
        map.put("mobile", AppConstants.phoneNumber);
        map.put("province", "");
        map.put("bannertype", "7");
        map.put("customerid", PhoneBaseUtil.getShareData(this.owner.activity, "customerid"));
        map.put("serverid", "getBannerC");

        // The reply is read as a JSON object whose integer result field is 0 on success.
        String response = HttpUtils.sendHttpEncodeMsg(map);

        JSONTokener jsonTokener = new JSONTokener(response);
        try {
            JSONObject jsonObject = new JSONObject(jsonTokener);

            if (jsonObject.getInt("result") == 0) {
                String bannerListstr = jsonObject.getString("banner");
                List bannerList = JsonUtils.getList(bannerListstr);

                Map headMap = new HashMap();
                // The first entry is a status marker rather than a banner, so three banners give a
                // list of four entries.
                headMap.put("httpStatus", "viewpager_static_httpsuccess");

                this.owner.bannerItems.clear();
                this.owner.bannerItems.add(headMap);
                this.owner.bannerItems.addAll(bannerList);
                this.owner.handler.sendEmptyMessage(3);
            } else {
                // The desc toast is queued before the list is replaced by a single failure marker,
                // so the banner area can show its error state.
                String desc = jsonObject.getString("desc");
                Message message = this.owner.handler.obtainMessage(4, desc);
                this.owner.handler.sendMessage(message);
                Map failMap = new HashMap();
                failMap.put("httpStatus", "viewpager_static_httpfaild");
                this.owner.bannerItems.clear();
                this.owner.bannerItems.add(failMap);
                this.owner.handler.sendEmptyMessage(3);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing field gives the same failure marker as a server error,
            // but without a toast.
            e.printStackTrace();
            Map failMap = new HashMap();
            failMap.put("httpStatus", "viewpager_static_httpfaild");
            this.owner.bannerItems.clear();
            this.owner.bannerItems.add(failMap);
            this.owner.handler.sendEmptyMessage(3);
        }
    }
}
