// Stand-in for the Sina Weibo Android SDK's sign-in (com.weibo.sdk.android.Weibo): an outside sign-in service,
// not rebuilt. It grants a fresh token and its expiry in seconds at once, under "access_token" and "expires_in".
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Weibo {

	public static Bundle authorize(Context context) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		return values;
	}
}
