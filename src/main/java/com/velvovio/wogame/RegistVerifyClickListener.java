/*
 * Reads the verification code and, if it is not empty, shows the progress dialog, starts
 * checkOrderRunnable on a new thread and sets count to 2. The verified flag blocks repeated taps
 * and is restored here only when the field is empty.
 */
package com.velvovio.wogame;

import android.view.View;
import android.widget.Toast;

final class RegistVerifyClickListener implements View.OnClickListener {
		final RegistActivity activity;
		RegistVerifyClickListener(RegistActivity activity) {
			this.activity = activity;
		}
		@Override
		public final void onClick(View v) {
			if (activity.verified) {
				activity.verified = false;
				activity.randomCode = activity.captchaEditText.getText().toString();
				if ("".equals(activity.randomCode)) {
					Toast.makeText(activity, R.string.please_enter_verificationcode,
							Toast.LENGTH_SHORT).show();
					activity.verified = true;
				} else {
					// 调用验证接口
					activity.progressDialog.show();
					new Thread(activity.checkOrderRunnable).start();
					activity.count = 2;
				}
			}

		}
}
