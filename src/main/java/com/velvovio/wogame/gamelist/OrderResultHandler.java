/*
 * Acts on the outcome that OrderStatusChecker posts. Code 0 sends the order SMS for the selected
 * package, 1 tells the user the package is already ordered, 2 shows the server's message and 3
 * offers a retry. Each case closes the progress dialog first, and codes 0 and 1 also record the
 * result in AppConstants.orderStatus.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.SmsOrderSender;

import java.util.Map;

/**
 * 订购结果处理
 */
final class OrderResultHandler extends Handler {
    final GamePackageListAdapter adapter;

    OrderResultHandler(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                if (adapter.progressDialog.isShowing()) {
                    adapter.progressDialog.dismiss();
                }

                SmsOrderSender smsOrderSender = new SmsOrderSender();
                // The SMS number and text come from the package at selectedPosition, which is
                // already zero-based, so no header offset is subtracted here.
                smsOrderSender
                        .sendOrderSMS(
                                adapter.activity,
                                String.valueOf(((Map) adapter.gamePackages
                                        .get(adapter.selectedPosition))
                                        .get("gpSMSNumber")),
                                String.valueOf(((Map) adapter.gamePackages
                                        .get(adapter.selectedPosition))
                                        .get("gpSMSMessage")));
                AppConstants.orderStatus = 0;
            }
            break;
            case 1: {
                // 服务器端返回已经订购过此游戏包
                adapter.progressDialog.dismiss();
                Toast.makeText(adapter.activity,
                        R.string.have_order_the_gamepackage,
                        Toast.LENGTH_SHORT).show();
                AppConstants.orderStatus = 2;
            }
            break;
            case 2: {
                // msg.obj holds the server's desc text, and String.valueOf shows a missing one as
                // "null".
                String message = String.valueOf(msg.obj);
                adapter.progressDialog.dismiss();
                // 服务器端返回错误提示
                Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
            case 3: {
                // 网络错误
                if (adapter.progressDialog.isShowing()) {
                    adapter.progressDialog.dismiss();
                }
                // The retry dialog's positive button reruns orderChecker, so a repeated network
                // failure comes back to this case.
                adapter.buildNetAgainDialog();
            }
            break;
        }
    }
}
