/*
 * Dialog button listener that sends the order SMS through a new SmsOrderSender, passing the
 * activity together with the view's sourceTag and pageTag.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

import com.velvovio.wogame.util.SmsOrderSender;

final class OrderSmsDialogListener implements DialogInterface.OnClickListener {
	final GameDetailView owner;

	OrderSmsDialogListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		new SmsOrderSender().sendOrderSMS(this.owner.activity, this.owner.sourceTag, this.owner.pageTag);
	}
}
