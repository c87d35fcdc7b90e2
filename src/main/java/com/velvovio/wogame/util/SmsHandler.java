/*
 * Handler tied to a SmsOrderSender: a message with code 1, carrying an Activity in obj, dismisses
 * the owner's progress dialog and shows the order timeout toast; other codes are ignored.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class SmsHandler extends Handler {

	SmsHandler(SmsOrderSender smsOrderSender) {
		owner = smsOrderSender;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 1: {
				Activity activity = (Activity) message.obj;
				owner.progressDialog.dismiss();
				Toast.makeText(activity, R.string.order_sms_timeout, 0).show();
				break;
			}

			default:
				break;
		}
	}

	final SmsOrderSender owner;
}
