/*
 * Worker runnable that forwards a package install or removal to the detail activity's handler. It
 * sends 102 with the package name as obj when added is true, and 103 otherwise. The handler then
 * runs on its own thread, not on this one.
 */
package com.velvovio.wogame;

import android.os.Message;

final class PackageChangeNotifier implements Runnable{
	String packageName;
	boolean added;
	final GamePackageDetailActivity activity;

	public PackageChangeNotifier(GamePackageDetailActivity activity, String packageName, boolean added){
		this.activity = activity;
		this.packageName = packageName;
		this.added = added;
	}

	@Override
	public final void run()
	{
		if(added)
		{
			Message msg_add = new Message();
			msg_add.what = 102;
			msg_add.obj = packageName;
			activity.handler.sendMessage(msg_add);
		}
		else
		{
			Message msg_remove = new Message();
			msg_remove.what = 103;
			msg_remove.obj = packageName;
			activity.handler.sendMessage(msg_remove);
		}
	}
}
