/*
 * Confirms leaving the web page. It dismisses the dialog, removes the WebView's children and
 * destroys it, then finishes the activity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 退出浏览器页面的事件监听器
 * 
 */
final class ExitBrowserClickListener implements DialogInterface.OnClickListener {
	final WebPageActivity activity;

	ExitBrowserClickListener(WebPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.webView.removeAllViews();
		activity.webView.destroy();
		activity.finish();
	}
}
