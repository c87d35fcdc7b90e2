/*
 * Handles messages for NavigationActivity, and only code 0 does anything. It stores
 * IsNewFirstStart as "false" in shared data, starts FirstPageActivity and finishes the current
 * activity. All other codes are ignored.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvovio.wogame.util.PhoneBaseUtil;

final class NavigationHandler extends Handler {
	final NavigationActivity activity;
	
	NavigationHandler(NavigationActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                PhoneBaseUtil.setShareData(activity, "IsNewFirstStart", "false");
                Intent intent2 = new Intent(activity, FirstPageActivity.class);
                activity.startActivity(intent2);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
