/*
 * Records the app's network traffic so far in AppConstants.lastFlowTime, as bytes sent plus bytes
 * received for its own uid. It then calls setMonthStartFlow and checkVersion in that order.
 */
package com.velvovio.wogame;

import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class TrafficStatsTask implements Runnable {
	final LogoActivity activity;
	
	TrafficStatsTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        try {
            // If the package lookup fails, lastFlowTime keeps its previous value, but the
            // month-start and version steps still run.
            int appUid = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.uid;
            long txBytes = TrafficStats.getUidTxBytes(appUid);
            long rxBytes = TrafficStats.getUidRxBytes(appUid);
            long totalBytes = txBytes + rxBytes;
            AppConstants.lastFlowTime = totalBytes;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PhoneBaseUtil.setMonthStartFlow(activity);
        LogoActivity.checkVersion(activity);
    }
}
