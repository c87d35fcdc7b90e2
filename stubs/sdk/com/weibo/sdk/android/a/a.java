// Stand-in for the Sina Weibo Android SDK's status-posting API (obfuscated name of com.weibo.sdk.android.api.StatusesAPI).
// Plain stand-in: it accepts the post and calls onComplete; a missing token or empty text calls onError.
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class a {

	private final Oauth2AccessToken accessToken;

	public a(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		// Calls back at once on the caller's thread, while the real API calls back later from a
		// worker thread.
		if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().length() == 0) {
			listener.onError(new WeiboException("missing access token"));
		} else if (content == null || content.length() == 0) {
			listener.onError(new WeiboException("empty content"));
		} else {
			listener.onComplete("{\"text\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
		}
	}
}
