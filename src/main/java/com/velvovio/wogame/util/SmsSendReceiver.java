/*
 * Handles the result broadcast of an order SMS send. For the "lab.example.sms.send" action it
 * dismisses the sender's progress dialog, sets SmsOrderSender.orderInProgress to true, and shows a
 * success or failure toast.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

final class SmsSendReceiver extends BroadcastReceiver {

    
    final SmsOrderSender orderDialog;
    
    Activity activity;

    public SmsSendReceiver(SmsOrderSender smsodersender, Activity activity1) {
        orderDialog = smsodersender;
        activity = activity1;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        int i = getResultCode();
        if(!s.equals("lab.example.sms.send")) {
        	return;
        }
        // -1 is Activity.RESULT_OK, and only that case also resets AppConstants.smsOrderState to
        // 0. Other actions return before anything changes.
        if(i == -1) {
	        SmsOrderSender.orderInProgress	= true;
	        orderDialog.progressDialog.dismiss();
	        AppConstants.smsOrderState = 0;
	        Toast.makeText(activity, R.string.order_sms_success, 0).show();
        } else {
	        SmsOrderSender.orderInProgress	= true;
	        orderDialog.progressDialog.dismiss();
	        Toast.makeText(activity, R.string.order_sms_falid, 0).show();
        }      
    }
}
