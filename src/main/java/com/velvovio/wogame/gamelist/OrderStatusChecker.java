/*
 * Asks the server whether the current user has already ordered the package at selectedPosition,
 * and reports the answer to orderHandler as a message code. It runs on a background thread started
 * by OrderConfirmListener or NetRetryListener, so it only posts messages and leaves all UI work to
 * OrderResultHandler.
 */
package com.velvovio.wogame.gamelist;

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
 * 订购状态判断
 */
final class OrderStatusChecker implements Runnable {
    final GamePackageListAdapter adapter;

    OrderStatusChecker(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void run() {
        // The request carries the package id, the phone number, the stored customer id and the
        // service name IsOrderGamePackage.
        Map postParams = new HashMap();
        postParams.put("gpid",
                String.valueOf(((Map) adapter.gamePackages.get(adapter.selectedPosition))
                        .get("gpid")));
        postParams.put("mobile", AppConstants.phoneNumber);

        postParams.put("customerid",
                PhoneBaseUtil.getShareData(adapter.activity, "customerid"));
        postParams.put("serverid", "IsOrderGamePackage");
        String httpResult = HttpUtils.sendHttpEncodeMsg(postParams);
        JSONTokener jsonTokener = new JSONTokener(httpResult);
        try {
            JSONObject jsonObj = new JSONObject(jsonTokener);
            // 判断是否有返回结果
            if (jsonObj.getInt("result") == 0) {
                // A result of 0 means the server answered. An orderStatus of 0 then leads to the
                // SMS order (code 0), and any other value to the already-ordered notice (code 1).
                if (jsonObj.getInt("orderStatus") == 0) {
                    // 返回结果为未定制，则进入发送短信指令程序
                    adapter.orderHandler.sendEmptyMessage(0);
                } else {
                    adapter.orderHandler.sendEmptyMessage(1);
                }
            } else {
                // A non-zero result passes the server's desc text along as code 2.
                String message = jsonObj.getString("desc");
                Message msg = adapter.orderHandler.obtainMessage(2, message);
                adapter.orderHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Any JSON failure, including a missing result or orderStatus key, is reported as code
            // 3, the network retry case.
            e.printStackTrace();
            adapter.orderHandler.sendEmptyMessage(3);
        }
    }
}
