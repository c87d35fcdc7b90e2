/*
 * Listener for the button of the no-login download dialog. It calls the page's continueDownload
 * script with the five stored strings, in order, as quoted arguments, then dismisses the dialog.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

/**
 * 继续下载确认监听器
 * 
 */
final class ContinueDownloadClickListener implements DialogInterface.OnClickListener {
	private final String firstArg;
	private final String secondArg;
	private final String thirdArg;
	private final String fourthArg;
	private final String fifthArg;
	final WebPageDialogs owner;

	ContinueDownloadClickListener(WebPageDialogs owner, String firstArg,
			String secondArg, String thirdArg, String fourthArg, String fifthArg) {
		this.owner = owner;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
		this.fourthArg = fourthArg;
		this.fifthArg = fifthArg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each argument passes through escapeJs before it goes between single quotes, so a quote
		// inside it cannot end the literal.
		String javaScriptMethod = new StringBuilder("javascript:continueDownload('").append(escapeJs(firstArg))
		.append("','").append(escapeJs(secondArg)).append("','").append(escapeJs(thirdArg)).append("','")
		.append(escapeJs(fourthArg)).append("','").append(escapeJs(fifthArg)).append("');").toString();
		owner.activity.webView.loadUrl(javaScriptMethod);
		dialog.dismiss();
	}

	/**
	 * 将参数转换为JavaScript字符串字面量中的内容
	 */
	private static String escapeJs(String value) {
		// A null argument becomes the text "null".
		String text = String.valueOf(value);
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				builder.append(c);
			} else {
				String hex = Integer.toHexString(c);
				builder.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					builder.append('0');
				}
				builder.append(hex);
			}
		}
		return builder.toString();
	}
}
