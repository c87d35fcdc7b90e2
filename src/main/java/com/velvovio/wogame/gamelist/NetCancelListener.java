/*
 * Negative button of the network-error dialog; it only closes the dialog, so no retry happens.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class NetCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final GamePackageAdapter adapter;

	NetCancelListener(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
