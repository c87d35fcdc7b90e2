/*
 * Sends the edit text, the activity's oauthInfo, "json" and the host IP through keeper.add on a
 * background thread, then closes the connection. A null or empty reply sends message 1 to the
 * handler, and any other reply sends 0.
 */
package com.velvovio.wogame;

import com.tencent.weibo.a.c;

final class WeiboPostRunnable implements Runnable {

	final ShareWebActivity activity;

	WeiboPostRunnable(ShareWebActivity shareWebActivity) {
		this.activity = shareWebActivity;
	}

	@Override
	public final void run() {
		c keeper = new c("2.a");
		String messageBack = "";
		try {
			System.out.println("edittext=" + activity.messageEditText.getText().toString());
			System.out.println("IP=" + ShareWebActivity.getHostIp());
			messageBack = keeper.add(activity.oauthInfo, "json", activity.messageEditText.getText().toString(), ShareWebActivity.getHostIp());
			keeper.shutdownConnection();
		} catch (Exception e) {
			e.printStackTrace();
			// messageBack stays "", so the check below reports the failure.
		}
		if (messageBack == null || "".equals(messageBack)) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
