/*
 * Main-thread dispatcher for LogoActivity: each message code starts a worker runnable, shows a
 * dialog or toast, or moves to the next page. Case 12 chooses the login identifiers from the SIM
 * operator, the SIM state and stored preferences. It writes them to AppConstants before starting
 * loginRunnable. Cases 24 and 26 use the same codes that are passed to UnicomNumberTask and finish
 * that choice. Worker threads post here so that dialogs and toasts are created on the handler's
 * thread.
 */
package com.velvovio.wogame;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class LogoHandler extends Handler{
	final LogoActivity activity;

	LogoHandler(LogoActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// getData creates an empty Bundle when none was set, so cases 8 and 10 can read from it
		// without a null check.
		Bundle data = msg.getData();
		String toast = null;
		switch (msg.what) {
		case 0:
			LogoActivity.enterNextPage(activity);
			break;
			
		case 1:
			LogoActivity.showUpdateDialog(activity);
			break;
			
		case 2:
			new Thread(activity.resumeRunnable).start();
			break;
			
		case 3:
			// The progress dialog is shown before the worker thread starts.
			LogoActivity.showUpdateProgressDialog(activity);
			new Thread(activity.proceedRunnable).start();
			break;
			
		case 4:
			activity.showExitDialog(R.string.connect_timeout_exit_notice);
			break;
			
		case 5:
			activity.finish();
			break;
			
		case 6:
			LogoActivity.showCustomDialog(activity);
			break;
			
		case 7:
			LogoActivity.showUpdateProgressDialog(activity);
			break;
			
		case 8:
			data.getString("waitMsg");
			break;

		case 10:
			toast = data.getString("toastmsg");
			Toast.makeText(activity.context, toast, Toast.LENGTH_LONG).show();
			break;
			
		case 12:
			TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			// When an operator code is present and matches neither listed value, login uses an
			// empty phone number, the subscriber id as deviceId and the stored customerid as
			// token.
			if( operator != null && !"46001".equals(operator) && !"46006".equals(operator)) {
				AppConstants.phoneNumber = "";
				AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(activity);
				AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
				new Thread(activity.loginRunnable).start();
			} else if( telephonyManager.getSimState() == 1 ) {
				AppConstants.phoneNumber = "";
				AppConstants.deviceId = "";
				AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
				new Thread(activity.loginRunnable).start();
			} else {
				// The stored imei is compared with the current subscriber id. A match reuses the
				// saved phone number, and a mismatch reads the number again from the device.
				String shareImei = PhoneBaseUtil.getShareData(activity, "imei");
				String imei = PhoneBaseUtil.getSubscriberId(activity);
				if(shareImei.equals(imei)) {
					AppConstants.phoneNumber = PhoneBaseUtil.getShareData(activity, "phoneNum");
					if( "".equals(AppConstants.phoneNumber) ) {
						// When no number was saved, it is read from the device. "Unknown" hands
						// off to UnicomNumberTask with code 26, whose case below sets deviceId and
						// token.
						AppConstants.phoneNumber = PhoneBaseUtil.getMobileNum(activity);
						if( "Unknown".equals(AppConstants.phoneNumber) ){
							new Thread( new UnicomNumberTask(activity,26) ).start();
						} else if ( "Unknown".equals(imei) ){
							AppConstants.deviceId = "";
							AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid" );
							new Thread(activity.loginRunnable).start();
						} else {
							AppConstants.deviceId = imei;
							AppConstants.sessionToken = "";
							new Thread(activity.loginRunnable).start();
						}
					} else {
						// A subscriber id of "Unknown" gives an empty deviceId and the stored
						// customerid as token. Otherwise the id is sent with an empty token.
						if( "Unknown".equals(imei) ) {
							AppConstants.deviceId = "";
							AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid" );
							new Thread(activity.loginRunnable).start();
						} else {
							AppConstants.deviceId = imei;
							AppConstants.sessionToken = "";
							new Thread(activity.loginRunnable).start();
						}
					}
				} else {
					AppConstants.phoneNumber = PhoneBaseUtil.getMobileNum(activity);
					// deviceId is set before UnicomNumberTask starts with code 24, because case 24
					// only adjusts the phone number and the token.
					if( "Unknown".equals(AppConstants.phoneNumber)) {
						AppConstants.sessionToken = "";
						AppConstants.deviceId = imei;
						new Thread( new UnicomNumberTask(activity,24) ).start();
					} else {
						AppConstants.deviceId = imei;
						AppConstants.sessionToken = "";
						new Thread(activity.loginRunnable).start();
					}
				}
			}
			break;
			
		case 15:
			Toast.makeText(activity, R.string.sim_status_change, Toast.LENGTH_SHORT).show();
			break;
			
		case 20:
			new Thread(activity.provinceRunnable).start();
			break;
			
		case 21:
			activity.waitDialog.dismiss();
			Toast.makeText(activity, R.string.get_province_error, Toast.LENGTH_SHORT).show();
			activity.handler.sendEmptyMessage(0);
			break;
			
		case 22:
			activity.buildLoginAgainDialog();
			break;
			
		case 23:
			if (AppConstants.isLogin) {
				new Thread(activity.confirmRunnable).start();
			} else {
				AppConstants.networkType = 2;
				LogoActivity.enterNextPage(activity);
			}
			break;
			
		case 24:
			// A value of exactly 11 characters is kept, and any other length is cleared. A
			// 13-character value becomes "". The token is emptied in both branches before login.
			if (AppConstants.phoneNumber.length() == 11) {
				AppConstants.sessionToken = "";
			} else {
				AppConstants.phoneNumber = "";
				AppConstants.sessionToken = "";
			}
			new Thread(activity.loginRunnable).start();
			break;
			
		case 25:
			// String.valueOf turns a null obj into the text "null" rather than failing.
			activity.showOrderDialog(String.valueOf(msg.obj));
			break;
			
		case 26:
			// An 11-character number is kept, and the subscriber id decides between sending
			// deviceId and sending the stored customerid.
			if (AppConstants.phoneNumber.length() == 11) {
				if("Unknown".equals(PhoneBaseUtil.getSubscriberId(activity))) {
					AppConstants.deviceId = "";
					AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid" );
					new Thread(activity.loginRunnable).start();
				} else {
					AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(activity);
					AppConstants.sessionToken = "";
					new Thread(activity.loginRunnable).start();
				}
			} else {
				if("Unknown".equals(PhoneBaseUtil.getSubscriberId(activity))) {
					AppConstants.phoneNumber = "";
					AppConstants.deviceId = "";
					AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid" );
					new Thread(activity.loginRunnable).start();
				} else {
					// Unlike the other branches, a known subscriber id with a rejected number
					// sends both the id and the stored customerid.
					AppConstants.phoneNumber = "";
					AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(activity);
					AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid" );
					new Thread(activity.loginRunnable).start();
				}
			}
			break;
			
		case 27:
			activity.buildCheckOrderDialog();
			break;
		}
	}
}
