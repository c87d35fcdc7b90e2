/*
 * Positive button of the exchange-failure dialog: it shows the progress dialog unless the activity
 * is finishing and reruns ExchangeRequester. That request reuses the exchangeId saved by the
 * earlier code 3 message.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ExchangeRetryDialogListener implements OnClickListener {
	final ExchangeListLayout listLayout;

	ExchangeRetryDialogListener(ExchangeListLayout listLayout) {
		this.listLayout = listLayout;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		if (!listLayout.activity.isFinishing()) {
			listLayout.progressDialog.show();
		}
		new Thread(listLayout.exchangeRequester).start();
	}
}
