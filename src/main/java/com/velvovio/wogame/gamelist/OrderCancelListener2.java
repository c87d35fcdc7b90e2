/*
 * Negative button of the order confirmation dialog; it closes the dialog and sends nothing.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class OrderCancelListener2 implements
		android.content.DialogInterface.OnClickListener {
	final GamePackageAdapter adapter;
	
	OrderCancelListener2(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
