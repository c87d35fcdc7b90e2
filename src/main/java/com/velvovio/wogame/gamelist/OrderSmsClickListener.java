/*
 * Confirm button of the order dialog: sends the package order by SMS, using the number and text
 * the adapter was built with.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

import com.velvovio.wogame.util.SmsOrderSender;

final class OrderSmsClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GamePackageAdapter adapter;

	OrderSmsClickListener(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new SmsOrderSender().sendOrderSMS(adapter.activity, adapter.smsNumber,adapter.smsContent);
	}
}
