// Stand-in for the Sina Weibo Android SDK's OAuth2 session token (com.weibo.sdk.android.Oauth2AccessToken).
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private final String token;

	public Oauth2AccessToken(String token, String expiresIn) {
		// Ignores expiresIn, so no expiry is kept, unlike the real token.
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
