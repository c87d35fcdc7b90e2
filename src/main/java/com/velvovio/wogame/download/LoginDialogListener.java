/*
 * Positive button of the login prompt: starts RegistActivity from the comment view's activity.
 * Closing the dialog is left to AlertDialog's default button behaviour.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {
	final CommentView owner;
	
	LoginDialogListener(CommentView owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(owner.activity,RegistActivity.class));
	}
}
