/*
 * Handles the continue button on paused (ONPAUSE) rows. Unlike the other download listeners, it
 * neither checks the login flag first nor queries the order status, and it does not set
 * downloadPending. It records the game index and goes straight to the Wi-Fi and confirmation tree
 * that leads to a DownloadUrlTask.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

final class WifiDownloadClickListener implements View.OnClickListener {
	final GamePackageAdapter adapter;
	
	private final int position;
	
	WifiDownloadClickListener(GamePackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The stored index matches the one passed to DownloadUrlTask, so row 4 means gameList
		// index 3.
		adapter.selectedIndex = position - 1;
		// On Wi-Fi, downloading resumes at once without a confirmation.
		if (PhoneBaseUtil.isWifiConnected(adapter.activity)) {
			new Thread(new DownloadUrlTask(
					adapter, position - 1)).start();
		} else {
			if (AppConstants.isLogin) {
				// With isDownloading set, no confirmation is shown even off Wi-Fi.
				if (AppConstants.isDownloading) {
					new Thread(new DownloadUrlTask(
							adapter, position - 1)).start();
				} else {
					if ("湖北".equals(AppConstants.userText)) {
						OrderDialogHelper
								.showUsesrOrderDialog(
										adapter.activity,
										new DownloadUrlTask(
												adapter,
												position - 1));
					} else {
						new DetermineDownloadDialog(
								adapter.activity,
								adapter.activity
										.getResources()
										.getString(
												R.string.dialog_determine_download_login_message),
								new DownloadUrlTask(
										adapter,
										position - 1)).show();
					}
				}
			} else {
				// A user who is not logged in gets the confirm dialog with the not-logged-in
				// message; confirming still passes the same DownloadUrlTask.
				new DetermineDownloadDialog(
						adapter.activity,
						adapter.activity
								.getResources()
								.getString(
										R.string.dialog_determine_download_nologin_message),
						new DownloadUrlTask(
								adapter, position - 1))
						.show();
			}
		}
	}
}
