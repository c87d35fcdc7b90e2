/*
 * When a package is installed, looks up its name in the service's downloadNotifyIds and cancels
 * the matching notification. The entry is removed, so it is cancelled only once.
 */
package com.velvovio.wogame.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

//应用安装完成的监听广播，安装完成后取消状态栏的下载通知
final class PackageAddedReceiver extends BroadcastReceiver {

	final DownloadService service;

	PackageAddedReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Message message = new Message();
		message.setData(bundle);
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string has the form "package:<name>", and "package:" is eight characters,
			// so "package:com.example.game" yields "com.example.game".
			String packageName = intent.getDataString().substring(8,
					intent.getDataString().length());
			int id;
			if (service.downloadNotifyIds.get(packageName) != null) {
				try {
					// A stored id that is not an integer is logged and stays in the map.
					id = Integer.valueOf(service.downloadNotifyIds.get(packageName).toString());
					service.downloadNotifyIds.remove(packageName);
					service.notificationManager.cancel(id);//取消状态栏的下载通知
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
