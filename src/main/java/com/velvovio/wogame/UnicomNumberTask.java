/*
 * Looks up the phone number over the network and stores it in AppConstants.phoneNumber with any
 * leading 86 prefix removed. It then always sends the message code given to the constructor to
 * LogoActivity's handler.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;

final class UnicomNumberTask implements Runnable {
	final LogoActivity activity;
	private int messageWhat;

	public UnicomNumberTask(LogoActivity activity, int what) {
		this.activity = activity;
		messageWhat = what;
	}

	public final void run() {
		AppConstants.phoneNumber = HttpUtils.getUnicomNum(activity,
				"http://203.0.113.99:8080/gpiServer/netNumber.jsp");
		// Empty and "0" replies are kept as they are. Otherwise "+86" is removed and a leading
		// bare "86" is also cut, so both forms leave only the digits after the prefix.
		if (!"".equals(AppConstants.phoneNumber)
				&& !"0".equals(AppConstants.phoneNumber)) {
			AppConstants.phoneNumber = AppConstants.phoneNumber.replace("+86",
					"");
			if (AppConstants.phoneNumber.startsWith("86")) {
				AppConstants.phoneNumber = AppConstants.phoneNumber
						.substring(2,
								AppConstants.phoneNumber.length());
			}
		}
		activity.handler.sendEmptyMessage(messageWhat);
	}
}
