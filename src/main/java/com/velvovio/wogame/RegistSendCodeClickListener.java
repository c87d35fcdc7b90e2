/*
 * Checks the SIM, the clause agreement and the phone number before a verification code is
 * requested, using the activity's ready flag as a lock against repeated taps. Each failed check
 * shows a toast, sets ready back to true and returns. When every check passes and requesting is
 * set, the listener calls clearRequesting, shows the progress dialog, hides the keyboard and
 * starts countdownRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 获取验证码按键响应事件
 */
final class RegistSendCodeClickListener implements View.OnClickListener {

		final RegistActivity activity;
		RegistSendCodeClickListener(RegistActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void onClick(View v) {
			// A tap while ready is false is ignored. ready is cleared at once, so a second tap
			// during validation does nothing.
			if (activity.ready) {
				activity.ready = false;

				TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				String imsi = telManager.getSimOperator();
				// A null operator code or either of the two listed codes passes; any other value,
				// including an empty string, is rejected.
				if (imsi == null || "46001".equals(imsi) || "46006".equals(imsi)) {
				} else {
					activity.ready = true;
					Toast.makeText(activity, R.string.not_unicom_sim_cannot_login,
					Toast.LENGTH_SHORT).show();
					return;
				}
				telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				// The absent-SIM check runs after the operator check, so it is reached only when
				// the operator code was null or matched.
				if (telManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
					activity.ready = true;
					Toast.makeText(activity, R.string.no_sim_cannot_login, Toast.LENGTH_SHORT).show();
					return;
				}

				// Clause agreement is checked before the number is read, so an unaccepted clause
				// is reported even when the number field is empty.
				if (activity.enabled == false) {
					activity.ready = true;
					Toast.makeText(activity, R.string.not_agree_clause, Toast.LENGTH_LONG)
							.show();
					return;
				}
				activity.phoneNumber = activity.phoneEditText.getText().toString();
				if ("".equals(activity.phoneNumber)) {
					Toast.makeText(activity, R.string.please_enter_phonenum, Toast.LENGTH_SHORT)
							.show();
					activity.ready = true;
					return;
				} else {
					try {
						// Only exactly 11 characters go on. parseLong then rejects any non-digit:
						// for example "1380013800a" throws and reaches the catch below. The parsed
						// value is discarded and serves only as the digit check.
						if (activity.phoneNumber.length() == 11) {
							Long.parseLong(activity.phoneNumber);
							// The request runs only while requesting is set. On this path ready is
							// left false, so later taps are ignored until ready is set back to
							// true.
							if (activity.requesting) {
								// 调用请求接口
								RegistActivity.clearRequesting(activity);
								activity.progressDialog.show();
								// 隐藏虚拟键盘
								InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(activity.getCaptchaButton.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								new Thread(activity.countdownRunnable).start();
								activity.count = 1;
							}
						} else {
							Toast.makeText(activity, R.string.toast_num_wrong, Toast.LENGTH_LONG)
									.show();
							activity.ready = true;
							return;
						}

					} catch (NumberFormatException e) {
						Toast.makeText(activity, R.string.toast_num_wrong, Toast.LENGTH_LONG)
								.show();
						activity.ready = true;
						return;
					}
				}
			}
		}
}
