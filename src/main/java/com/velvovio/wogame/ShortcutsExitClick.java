/*
 * Exit button handler: it dismisses the dialog, tears down the web view, then finishes
 * ShortcutsActivity.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ShortcutsExitClick implements DialogInterface.OnClickListener {

	final ShortcutsActivity activity;

	ShortcutsExitClick(ShortcutsActivity shortcutsActivity) {
		this.activity = shortcutsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Child views are removed before destroy, and the web view must not be used after destroy.
		activity.webView.removeAllViews();
		activity.webView.destroy();
		activity.finish();
	}

}
