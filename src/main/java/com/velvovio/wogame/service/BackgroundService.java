package com.velvovio.wogame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：每次启动时向推送/海报、游戏更新和流量统计三个广播接收器各发一次广播
 */
public class BackgroundService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendBroadcast(new Intent(this, ServerListenReceiver.class));
		sendBroadcast(new Intent(this, AppUpdateReceiver.class));
		sendBroadcast(new Intent(this, FlowReceiver.class));
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
