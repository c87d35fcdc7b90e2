/*
 * Handler for the replies of the order status check, and each case closes progressDialog. Code 0
 * sets orderStatus to 0 and shows the order dialog. Code 1 sets orderStatus to 2 and moves on to
 * pollTask. Code 2 shows the server's desc as a toast, and code 3 shows the network retry dialog.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

final class OrderDialogHandler extends Handler {
	final GameDetailView owner;

	OrderDialogHandler(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			break;
		case 0:
			if (this.owner.progressDialog.isShowing()) {
				this.owner.progressDialog.dismiss();
			}
			AppConstants.orderStatus = 0;
			this.owner.buildOrderDialog();
			break;
		case 2:
			String str = String.valueOf(paramMessage.obj);
			this.owner.progressDialog.dismiss();
			Toast.makeText(this.owner.activity, str, 0).show();
			break;
		case 3:
			if (this.owner.progressDialog.isShowing()) {
				this.owner.progressDialog.dismiss();
			}
			this.owner.buildNetAgainDialog();
			break;
		case 1:
			this.owner.progressDialog.dismiss();
			AppConstants.orderStatus = 2;
			// Off wifi with no download running, the user confirms first. When userText equals the
			// literal below, a dedicated order dialog appears; otherwise a DetermineDownloadDialog
			// does, and both are given pollTask to run. On wifi, or while a download is running,
			// pollTask starts at once on a new thread.
			if (!PhoneBaseUtil.isWifiConnected(this.owner.activity)) {

				if (!AppConstants.isDownloading) {
					// 湖北
					if ("湖北".equals(AppConstants.userText)) {
						OrderDialogHelper.showUsesrOrderDialog(this.owner.activity, this.owner.pollTask);
						return;
					}
					DetermineDownloadDialog dialog = new DetermineDownloadDialog(this.owner.activity,
							this.owner.activity.getResources().getString(R.string.dialog_determine_download_login_message),
							this.owner.pollTask);
					dialog.show();
				} else { // 正在下载
					new Thread(this.owner.pollTask).start();
				}

			} else {
				new Thread(this.owner.pollTask).start();
			}
			break;
		}
	}
}
