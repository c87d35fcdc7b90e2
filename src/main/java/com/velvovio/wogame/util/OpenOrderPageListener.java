/*
 * Dialog button handler that opens WebPageActivity on a fixed order page. It passes the address as
 * "wapUrl" and sets "IsShowTitle" to false.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.WebPageActivity;

final class OpenOrderPageListener implements android.content.DialogInterface.OnClickListener {

    private final Activity activity;

    OpenOrderPageListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Activity activity = this.activity;
        String s1 = "http://203.0.113.10:8001/cpz.aspx?cpid=YOUR_CP_ID";
        Intent intent = new Intent();
        intent.setClass(activity, WebPageActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. Which button was pressed is ignored.
        intent.setFlags(0x10000000);
        intent.putExtra("wapUrl", s1);
        intent.putExtra("IsShowTitle", false);
        activity.startActivity(intent);
    }
}
