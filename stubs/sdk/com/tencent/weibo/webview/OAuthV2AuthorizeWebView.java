// Stand-in for the Tencent Weibo SDK's authorisation page (com.tencent.weibo.webview.OAuthV2AuthorizeWebView).
// Plain stand-in: it shows no page and at once returns the OAuth record it was given (authorised) with result code 2.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OAuthV2AuthorizeWebView extends Activity {

	public static final int RESULT_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CODE, new Intent().putExtra("oauth", getIntent().getSerializableExtra("oauth")));
		finish();
	}
}
