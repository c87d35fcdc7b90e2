/*
 * Cancel button of the failed-comment dialog built by CommentView; it only dismisses the dialog.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class CommentFailCancelListener implements DialogInterface.OnClickListener {
	final CommentView owner;
	
	CommentFailCancelListener(CommentView owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
