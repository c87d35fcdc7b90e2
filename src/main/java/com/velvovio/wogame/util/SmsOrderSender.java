/*
 * Sends an order SMS only when the SIM operator code is "46001" or "46006", and shows the
 * not_unicom toast otherwise, including when the code is null. On a match it shows a progress
 * dialog, registers a SmsSendReceiver for the "lab.example.sms.send" broadcast, sends the text
 * with send and delivery PendingIntents, and starts a DelayedHandlerTask thread. The SmsHandler
 * dismisses progressDialog and shows the timeout toast when it gets message 1. orderInProgress is
 * a static flag shared by all instances.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.velvovio.wogame.R;

public final class SmsOrderSender {

	/**
	 * Created in the field initializer with this sender as owner, so the handler can reach
	 * progressDialog.
	 */
	Handler handler = new SmsHandler(this);

	/**
	 * Null until sendOrderSMS shows it; SmsHandler dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * 是否正在订购
	 */
	public static boolean orderInProgress = false;

	/**
	 *
	 * 只用于联通手机的话费包月短信订购
	 *
	 * @param activity
	 * @param number
	 * @param message
	 */
	public final void sendOrderSMS(Activity activity, String number, String message) {
		final String ChinaUnicomIMSIprefix = "46001";
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = telManager.getSimOperator();
		if (simOperator != null) {
			if (ChinaUnicomIMSIprefix.equals(simOperator) || "46006".equals(simOperator)) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setTitle(R.string.please_wait);
				progressDialog.show();

				final BroadcastReceiver smsSendReceiver = new SmsSendReceiver(this, activity);
				final IntentFilter filter = new IntentFilter("lab.example.sms.send");
				// Priority 1000 places this receiver early among receivers for the send action.
				filter.setPriority(1000);
				activity.registerReceiver(smsSendReceiver, filter);

				final SmsManager smsManager = SmsManager.getDefault();
				// Both PendingIntents use request code 0 but carry different actions, so they stay
				// distinct.
				final PendingIntent sendPendingIntent = PendingIntent.getBroadcast(activity, 0, new Intent(
						"lab.example.sms.send"), 0);
				final PendingIntent deliveryPendingIntent = PendingIntent.getBroadcast(activity, 0, new Intent(
						"lab.example.sms.delivery"), 0);
				smsManager.sendTextMessage(number, null, message, sendPendingIntent, deliveryPendingIntent);

					DelayedHandlerTask task = new DelayedHandlerTask(this, activity);
					new Thread(task).start();

			} else {
				Toast.makeText(activity, R.string.not_unicom, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.not_unicom, Toast.LENGTH_SHORT).show();
		}
	}
}
