/*
 * On every broadcast it receives, calls PhoneBaseUtil.setMonthStartFlow with the receiving
 * context; the intent is never inspected.
 */
package com.velvovio.wogame.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvovio.wogame.util.PhoneBaseUtil;

public class FlowReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PhoneBaseUtil.setMonthStartFlow(context);
	}

}
