/*
 * Opens RegistActivity from the owner's WebPageActivity; buildnoIntegrationLoginDialog sets it as
 * its login button.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开注册界面的事件监听器
 * 
 */
final class OpenRegistrationDialogListener implements DialogInterface.OnClickListener {
	final WebPageDialogs owner;

	OpenRegistrationDialogListener(WebPageDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(owner.activity, RegistActivity.class));
	}
}
