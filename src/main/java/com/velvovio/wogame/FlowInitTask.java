/*
 * Records the app's current network byte count, initialises the monthly traffic baseline, and then
 * starts the version check, all on the calling thread.
 */
package com.velvovio.wogame;

import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class FlowInitTask implements Runnable {
    final PushActivity activity;

    FlowInitTask(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        try {
            // Looks up this app's own uid, because TrafficStats counts bytes per uid.
            int i = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.uid;
            // Stores received plus sent bytes for the uid, as counted since the device booted. If
            // the package lookup fails, lastFlowTime keeps its previous value.
            AppConstants.lastFlowTime = TrafficStats.getUidRxBytes(i) + TrafficStats.getUidTxBytes(i);
        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
        // Runs even when the uid lookup failed, and always before checkVersion.
        PhoneBaseUtil.setMonthStartFlow(activity);
        activity.checkVersion();
    }
}
