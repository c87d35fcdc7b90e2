// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService): analytics.
// Plain stand-in: it records nothing and sends nothing anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(android.support.v4.app.Fragment fragment) {
	}

	public static void onPause(android.support.v4.app.Fragment fragment) {
	}

	public static void setAppChannel(Context context, String channel, boolean withPreference) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void setSessionTimeOut(int seconds) {
	}
}
