/*
 * Receives the order-status codes posted by OrderStatusTask and turns them into the next UI step
 * for the adapter. Unknown order means show the order dialog; an existing order means start the
 * pending download or show a toast; a server error shows the server's text; a parse failure offers
 * a retry. It relies on the adapter's downloadPending and selectedIndex having been set by the
 * listener that started the check.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

final class GamePackageHandler extends Handler {
	final GamePackageAdapter adapter;

	GamePackageHandler(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	// 0: package not ordered yet, 1: already ordered, 2: server error text, 3: network failure
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			// The dialog may already be gone, so it is only dismissed while still showing.
			if (adapter.progressDialog.isShowing()) {
				adapter.progressDialog.dismiss();
			}
			// The status stays at 0, so the next click queries the server again rather than
			// trusting the dialog outcome.
			AppConstants.orderStatus = 0;
			adapter.buildOrderDialog();
			break;
		case 1:
			adapter.progressDialog.dismiss();
			// Setting the status to 2 lets later clicks skip the server check and go straight to
			// the download path.
			AppConstants.orderStatus = 2;
			// This repeats the download listeners' Wi-Fi and confirmation tree for the game at
			// selectedIndex, which is already a gameList index and is not shifted again.
			if (adapter.downloadPending) {
				if (PhoneBaseUtil
						.isWifiConnected(adapter.activity)) {
					new Thread(new DownloadUrlTask(adapter,
							adapter.selectedIndex)).start();
				} else {
					if (AppConstants.isLogin) {
						if (AppConstants.isDownloading) {
							new Thread(
									new DownloadUrlTask(adapter,
											adapter.selectedIndex))
									.start();
						} else {
							// Off Wi-Fi and not downloading, users whose userText equals this
							// literal get the OrderDialogHelper prompt instead of the generic
							// confirm dialog.
							if ("湖北".equals(AppConstants.userText)) {
								OrderDialogHelper.showUsesrOrderDialog(
										adapter.activity,
										new DownloadUrlTask(
												adapter,
												adapter.selectedIndex));
							} else {
								new DetermineDownloadDialog(
										adapter.activity,
										adapter.activity
												.getResources()
												.getString(
														R.string.dialog_determine_download_login_message),
										new DownloadUrlTask(adapter,
												adapter.selectedIndex)).show();
							}
						}
					} else {
						new DetermineDownloadDialog(adapter.activity,
								adapter.activity.getResources().getString(
										R.string.dialog_determine_download_nologin_message),
								new DownloadUrlTask(adapter,
										adapter.selectedIndex)).show();
					}
				}
			} else {
				// The order was confirmed from the header row, where downloadPending is false, so
				// there is nothing to download and only the "already ordered" message is shown.
				Toast.makeText(adapter.activity,
						R.string.have_order_the_gamepackage, 0).show();
			}
			break;
		case 2:
			// The obj field carries the server's "desc" text; String.valueOf turns a null into
			// "null" instead of throwing.
			String desc = String.valueOf(message.obj);
			adapter.progressDialog.dismiss();
			Toast.makeText(adapter.activity,
					desc, 0).show();
			break;
		case 3:
			if (adapter.progressDialog.isShowing()) {
				adapter.progressDialog.dismiss();
			}
			adapter.buildNetAgainDialog();
			break;
		}
	}
}
