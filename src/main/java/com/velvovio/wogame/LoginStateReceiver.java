/*
 * Listens for the "user_login" and "user_logout" broadcasts and reloads WebPageActivity's page
 * with the mobile parameter attached. Both actions build activity.mobileUrl the same way from
 * activity.url and the global AppConstants.isLogin flag, store it on the activity, and load it
 * into the WebView. When the user is logged in, the phone number goes through AesUtil.encrypt.
 * When logged out, or if encryption throws, the parameter is left empty.
 */
package com.velvovio.wogame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.AesUtil;

/**
 * 接收用户登录或者注销的广播消息
 * 
 */
final class LoginStateReceiver extends BroadcastReceiver {
	final WebPageActivity activity;

	LoginStateReceiver(WebPageActivity activity) {
		this.activity = activity;
	}

	/**
	 * 接收到用户登录或者注销的广播消息的操作
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("user_login")) {
			// Chooses the separator: & when url already has a query, ? otherwise. For example,
			// "a.html?x=1" gets "&mobile=" and "a.html" gets "?mobile=".
			if (activity.url.indexOf("?") >= 0) {
				if (AppConstants.isLogin) {
					try {
						activity.mobileUrl = activity.url + "&mobile="
								+ AesUtil.encrypt("AES_KEY_16_BYTES", AppConstants.phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
						activity.mobileUrl = activity.url + "&mobile=";
					}
				} else {
					activity.mobileUrl = activity.url + "&mobile=";
				}
			} else {
				if (AppConstants.isLogin) {
					try {
						activity.mobileUrl = activity.url + "?mobile="
								+ AesUtil.encrypt("AES_KEY_16_BYTES", AppConstants.phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
						activity.mobileUrl = activity.url + "?mobile=";
					}
				} else {
					activity.mobileUrl = activity.url + "?mobile=";
				}
			}
			activity.webView.loadUrl(activity.mobileUrl);
		} else if (intent.getAction().equals("user_logout")) {
			if (activity.url.indexOf("?") >= 0) {
				if (AppConstants.isLogin) {
					try {
						activity.mobileUrl = activity.url + "&mobile="
								+ AesUtil.encrypt("AES_KEY_16_BYTES", AppConstants.phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
						activity.mobileUrl = activity.url + "&mobile=";
					}
				} else {
					activity.mobileUrl = activity.url + "&mobile=";
				}
			} else {
				if (AppConstants.isLogin) {
					try {
						activity.mobileUrl = activity.url + "?mobile="
								+ AesUtil.encrypt("AES_KEY_16_BYTES", AppConstants.phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
						activity.mobileUrl = activity.url + "?mobile=";
					}
				} else {
					activity.mobileUrl = activity.url + "?mobile=";
				}
			}
			activity.webView.loadUrl(activity.mobileUrl);
		}
	}
}
