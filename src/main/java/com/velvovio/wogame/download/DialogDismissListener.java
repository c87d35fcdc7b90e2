/*
 * Negative-button handler for the exchange-failure dialog that ExchangeHandler builds; clicking it
 * just closes the dialog and starts no new request.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DialogDismissListener implements OnClickListener {
	final ExchangeListLayout listLayout;

	DialogDismissListener(ExchangeListLayout listLayout) {
		this.listLayout = listLayout;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
