/*
 * Handles the download button on a game row whose state matched none of the other download states.
 * The click records the chosen game in the adapter, marks a download as wanted, and then takes one
 * of three paths: ask the user to log in, check or confirm the package order, or start a
 * DownloadUrlTask (directly on a new thread or after a confirmation dialog).
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

import java.util.Map;

final class ContinueDownloadClickListener implements
		android.view.View.OnClickListener {
	final GamePackageAdapter adapter;
	private final int position;

	ContinueDownloadClickListener(GamePackageAdapter gamePackageAdapter, int p) {
		adapter = gamePackageAdapter;
		position = p;
	}

	@Override
	public final void onClick(View view) {
		// Row 0 is the package header, so position 3 maps to gameList index 2. The index is stored
		// on the adapter so GamePackageHandler can start the same game after the background order
		// check returns.
		adapter.selectedIndex = (this.position - 1);
		// Boolean.valueOf on the string form is true only for "true" in any letter case, so a
		// missing "clickbale" key becomes "null" and the click does nothing.
		if (Boolean.valueOf(
				String.valueOf(((Map) adapter.gameList.get(adapter.selectedIndex)).get("clickbale"))).booleanValue()) {
			adapter.downloadPending = true;
			if (AppConstants.isLogin) {
				// A status of 0 means the order state is not known yet: the check runs off the UI
				// thread and its answer arrives in the adapter's statusHandler, which reads
				// downloadPending and selectedIndex.
				if (AppConstants.orderStatus == 0) {
					adapter.progressDialog.show();
					new Thread(adapter.statusTask).start();
				} else {
					if (AppConstants.orderStatus == 1) {
						adapter.buildOrderDialog();
					} else {
						// Off Wi-Fi with isDownloading unset, the task is only handed to a dialog
						// for the user to confirm; otherwise it starts at once on a new thread.
						if (!PhoneBaseUtil.isWifiConnected(adapter.activity)) {
							if (!AppConstants.isDownloading) {
								// When AppConstants.userText equals this literal,
								// OrderDialogHelper is shown instead of the generic confirm
								// dialog.
								if ("湖北".equals(AppConstants.userText)) {
									OrderDialogHelper.showUsesrOrderDialog(
											adapter.activity, new DownloadUrlTask(adapter, this.position - 1));
								} else {
									new DetermineDownloadDialog(adapter.activity, adapter.activity.getResources().getString(
											R.string.dialog_determine_download_login_message), new DownloadUrlTask(
											adapter, this.position - 1)).show();
								}
							} else {
								new Thread(new DownloadUrlTask(adapter, this.position - 1)).start();
							}
						} else {
							new Thread(new DownloadUrlTask(adapter, this.position - 1)).start();
						}
					}
				}
			} else {
				adapter.buildLoginDialog();
			}
		}
	}
}
