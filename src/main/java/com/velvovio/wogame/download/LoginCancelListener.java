/*
 * Cancel button of the login prompt from CommentView.buildLoginDialog; it only dismisses the
 * dialog.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
	final CommentView owner;
	
	LoginCancelListener(CommentView owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
