/*
 * Handles the update button on rows whose game state is NEEDUPDATE. Like the other download
 * listeners, it stores the game index on the adapter and sets downloadPending before any check.
 * Depending on the login flag and AppConstants.orderStatus, it then shows the login dialog, starts
 * the background order check, shows the order dialog, or goes on to download. The download path is
 * the same Wi-Fi and confirmation tree that GamePackageHandler runs after a positive order check.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

import java.util.Map;

final class DownloadClickListener2 implements View.OnClickListener {
	final GamePackageAdapter adapter;
	
	private final int position;
	
	DownloadClickListener2(GamePackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Subtracting one skips the header row, so the value is a gameList index.
		// GamePackageHandler later reads it to know which game to download.
		adapter.selectedIndex = position - 1;
		// Only the exact text "true" (case ignored) enables the row; any other value, including a
		// missing key, leaves the click without effect.
		boolean clickable = Boolean.valueOf(String.valueOf(((Map)adapter.gameList
				.get(adapter.selectedIndex)).get("clickbale")))
				.booleanValue();
		if (clickable) {
			adapter.downloadPending = true;
			if (AppConstants.isLogin) {
				// With status 0 the order state is unknown; the progress dialog stays up until
				// GamePackageHandler dismisses it on the task's reply.
				if (AppConstants.orderStatus == 0) {
					adapter.progressDialog.show();
					new Thread(adapter.statusTask).start();
				} else if (AppConstants.orderStatus == 1) {
					adapter.buildOrderDialog();
				} else {
					// On Wi-Fi the download starts right away with no confirmation dialog.
					if (PhoneBaseUtil
							.isWifiConnected(adapter.activity)) {
						new Thread(new DownloadUrlTask(
								adapter, position - 1)).start();
					} else {
						if (AppConstants.isLogin) {
							if (AppConstants.isDownloading) {
								new Thread(new DownloadUrlTask(
										adapter, position - 1)).start();
							} else {
								// Off Wi-Fi with no isDownloading flag, the user must confirm. The
								// dialog used depends on whether userText equals this literal.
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
													position - 1))
											.show();
								}
							}
						} else {
							// The confirm dialog here uses the not-logged-in message string.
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
			} else {
				adapter.buildLoginDialog();
			}
		}
	}
}
