/*
 * Asks HttpUtils for the network-reported phone number, normalises it, stores it in
 * AppConstants.phoneNumber, and then posts the message code chosen by the caller. It blocks on the
 * lookup, so it must run on a worker thread.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;

final class UnicomNumberTask2 implements Runnable {
    final PushActivity activity;

    private int messageWhat;

    public UnicomNumberTask2(PushActivity pushactivity, int i) {
        activity = pushactivity;
        messageWhat = i;
    }

    @Override
    public final void run() {
        // The result is written to the shared global before it is cleaned up, so other threads may
        // briefly see the raw value.
        AppConstants.phoneNumber = HttpUtils.getUnicomNum(activity, "http://203.0.113.10:8080/gpiServer/netNumber.jsp");
        // strip the country code
        if (!"".equals(AppConstants.phoneNumber) && !"0".equals(AppConstants.phoneNumber)) {
            // Empty and "0" replies are left unchanged. Otherwise every "+86" is removed first,
            // for example "+86123" becomes "123".
            AppConstants.phoneNumber = AppConstants.phoneNumber.replace("+86", "");
            // A leading "86" without the plus is then cut off, so "86123" also becomes "123".
            if (AppConstants.phoneNumber.startsWith("86"))
                AppConstants.phoneNumber = AppConstants.phoneNumber.substring(2, AppConstants.phoneNumber.length());
        }
        // The same message code is posted whether or not a number was found.
        activity.messageHandler.sendEmptyMessage(messageWhat);
    }
}
