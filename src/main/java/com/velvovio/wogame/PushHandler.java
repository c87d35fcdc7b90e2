/*
 * Dispatches PushActivity's messages on the handler's thread: each msg.what calls a PushActivity
 * method, starts one of its Runnables on a new thread, or shows a toast. Case 12 decides how the
 * client identifies itself. It fills AppConstants.phoneNumber, deviceId and sessionToken from the
 * SIM, shared data or a network lookup, then starts showProgressTask. Cases 24 and 26 continue
 * after a UnicomNumberTask2 lookup started with those codes. Case 23 continues after login.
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

final class PushHandler extends Handler {
	final PushActivity activity;
	
	PushHandler(PushActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // getData returns an empty Bundle for a message without data, so the lookups in cases 8
        // and 10 return null rather than throwing.
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 0:
                activity.jumpToFirstPage();
                break;
            case 1:
                activity.showUpdateDialog();
                break;
            case 2:
                new Thread(activity.exitTask).start();
                break;
            case 3:
                activity.showUpdateProgressDialog();
                // The progress dialog is shown first on this thread; subOrderTask then runs in the
                // background.
                new Thread(activity.subOrderTask).start();
                break;
            case 4:
                activity.showExitDialog(R.string.connect_timeout_exit_notice);
                break;
            case 5:
                activity.finish();
                break;
            case 6:
                activity.showNoticeDialog();
                break;
            case 7:
                activity.showUpdateProgressDialog();
                break;
            case 8:
                 bundle.getString("waitMsg");
                break;
            case 10:
                String toastmsg = bundle.getString("toastmsg");
                // The toast is built on hostContext with the text from the toastmsg extra.
                Toast.makeText(activity.hostContext,
                        toastmsg, Toast.LENGTH_LONG).show();
                break;
            case 12:
                TelephonyManager tm1 = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String simOperator = tm1.getSimOperator();
                // SIM operator other than 46001 / 46006
                if (simOperator != null && !"46001".equals(simOperator) && !"46006".equals(simOperator)) {
                    AppConstants.phoneNumber = "";
                    AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(activity);
                    AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
                    new Thread(activity.showProgressTask).start();
                    break;
                }
                TelephonyManager tm = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Second gate: with no SIM, phone number and deviceId are both sent empty, and
                // only the stored customerid identifies the user.
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    AppConstants.phoneNumber = "";
                    AppConstants.deviceId = "";
                    AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
                    new Thread(activity.showProgressTask).start();
                    break;
                }
                String shareImei = PhoneBaseUtil.getShareData(activity, "imei");
                String deviceId = PhoneBaseUtil.getSubscriberId(activity);
                // Third gate: the subscriber id saved at the last login is compared with the
                // current one. If they match, the saved phoneNum is reused. If that is empty, the
                // number is read from the phone, and if the phone reports Unknown a lookup is
                // started that replies with 26.
                if (shareImei.equals(deviceId)) {
                    AppConstants.phoneNumber = PhoneBaseUtil.getShareData(activity, "phoneNum");
                    if ("".equals(AppConstants.phoneNumber)) {
                        AppConstants.phoneNumber = PhoneBaseUtil.getMobileNum(activity);
                        if ("Unknown".equals(AppConstants.phoneNumber)) {
                            new Thread(new UnicomNumberTask2(activity, 26)).start();
                        } else if ("Unknown".equals(deviceId)) {
                            AppConstants.deviceId = "";
                            AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
                            new Thread(activity.showProgressTask).start();
                        } else {
                            AppConstants.deviceId = deviceId;
                            AppConstants.sessionToken = "";
                            new Thread(activity.showProgressTask).start();
                        }
                    } else {
                        if ("Unknown".equals(deviceId)) {
                            AppConstants.deviceId = "";
                            AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
                            new Thread(activity.showProgressTask).start();
                        } else {
                            AppConstants.deviceId = deviceId;
                            AppConstants.sessionToken = "";
                            new Thread(activity.showProgressTask).start();
                        }
                    }
                } else {
                    // The SIM differs from the saved one, so the number is read from the phone
                    // again. If it is Unknown, deviceId is set first and a lookup is started that
                    // replies with 24.
                    AppConstants.phoneNumber = PhoneBaseUtil.getMobileNum(activity);
                    if ("Unknown".equals(AppConstants.phoneNumber)) {
                        AppConstants.sessionToken = "";
                        AppConstants.deviceId = deviceId;
                        new Thread(new UnicomNumberTask2(activity, 24)).start();
                    } else {
                        AppConstants.deviceId = deviceId;
                        AppConstants.sessionToken = "";
                        new Thread(activity.showProgressTask).start();
                    }
                }
                break;
            case 15:
                activity.showSimChangeDialog();
                break;
            case 20:
                new Thread(activity.retryTask).start();
                break;
            case 21:
                activity.waitDialog.dismiss();
                Toast.makeText(activity, R.string.get_province_error,
                        Toast.LENGTH_SHORT).show();
                activity.messageHandler.sendEmptyMessage(0);
                break;
            case 22:
                activity.buildLoginAgainDialog();
                break;
            case 23:
                // Only a full login (isLogin true) goes on to installTask. Otherwise networkType
                // becomes 2 and the first page opens.
                if (AppConstants.isLogin) {
                    new Thread(activity.installTask).start();
                } else {
                    AppConstants.networkType = 2;
                    activity.jumpToFirstPage();
                }
                break;
            case 24:
                // A number of exactly 11 characters from the lookup is kept; any other length is
                // cleared. Either way sessionToken is emptied before showProgressTask starts.
                if (AppConstants.phoneNumber.length() == 11) { 
                    AppConstants.sessionToken = "";
                } else {
                    AppConstants.phoneNumber = "";
                    AppConstants.sessionToken = "";
                }
                new Thread(activity.showProgressTask).start();
                break;
            case 25:
                activity.showUserOrderDialog(String.valueOf(msg.obj));
                break;
            case 26:
                // Uses the same 11-character test as 24, and also checks whether the subscriber id
                // is Unknown. A valid number with a known id sends only the id. A rejected number
                // always sends the stored customerid, plus the id when it is known.
                if (AppConstants.phoneNumber.length() == 11) {
                    if ("Unknown".equals(PhoneBaseUtil.getSubscriberId(activity))) {
                        AppConstants.deviceId = "";
                        AppConstants.sessionToken = PhoneBaseUtil
                                .getShareData(activity, "customerid");
                        new Thread(activity.showProgressTask).start();
                    } else {
                        AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(activity);
                        AppConstants.sessionToken = "";
                        new Thread(activity.showProgressTask).start();
                    }
                } else {
                    if ("Unknown".equals(PhoneBaseUtil.getSubscriberId(activity))) {
                        AppConstants.phoneNumber = "";
                        AppConstants.deviceId = "";
                        AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
                        new Thread(activity.showProgressTask).start();
                    } else {
                        AppConstants.phoneNumber = "";
                        AppConstants.deviceId = PhoneBaseUtil.getSubscriberId(activity);
                        AppConstants.sessionToken = PhoneBaseUtil.getShareData(activity, "customerid");
                        new Thread(activity.showProgressTask).start();
                    }
                }
                break;
            case 27:
                activity.buildCheckOrderDialog();
                break;
            default:
                break;
        }
    }
}
