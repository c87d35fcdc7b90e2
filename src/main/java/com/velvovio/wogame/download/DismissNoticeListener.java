/*
 * Dialog button listener that only dismisses its dialog; the GameDetailView it stores is never
 * read in this class.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class DismissNoticeListener implements DialogInterface.OnClickListener {
	final GameDetailView owner;

	DismissNoticeListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
