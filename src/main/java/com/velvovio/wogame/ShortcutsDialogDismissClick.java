/*
 * Dialog button handler that only closes the dialog, leaving ShortcutsActivity and its web view
 * running.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;

final class ShortcutsDialogDismissClick implements DialogInterface.OnClickListener {

	final ShortcutsActivity activity;

	ShortcutsDialogDismissClick(ShortcutsActivity shortcutsActivity) {
		this.activity = shortcutsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
