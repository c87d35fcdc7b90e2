/*
 * Builds an access token from the saved "token" and "expires_in" settings and stores it and a
 * helper on the activity. It then posts the edit text through that helper, but empty text sends
 * message 2 and posts nothing.
 */
package com.velvovio.wogame;

import android.text.TextUtils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.a.a;

final class WeiboUpdateRunnable implements Runnable {

	final ShareWebActivity activity;

	WeiboUpdateRunnable(ShareWebActivity shareWebActivity) {
		this.activity = shareWebActivity;
	}

	@Override
	public final void run() {
		// Missing settings fall back to an empty token and an expiry of "0".
		Oauth2AccessToken accessToken = new Oauth2AccessToken(activity.settings.getString("token", ""), activity.settings.getString("expires_in", "0"));
		activity.weiboSession = accessToken;
		activity.weiboHelper = new a(activity.weiboSession);

		String content = activity.messageEditText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			activity.handler.sendEmptyMessage(2);
		} else {
			String latitude = "10";
			String longitude = "20";
			activity.weiboHelper.update(content, latitude, longitude, activity);
		}
	}
}
