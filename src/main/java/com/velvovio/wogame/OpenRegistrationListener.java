/*
 * Opens RegistActivity from the owner's WebPageActivity; buildLoginDialog sets it as its login
 * button.
 */
package com.velvovio.wogame;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开注册界面的事件监听
 * 
 */
final class OpenRegistrationListener implements DialogInterface.OnClickListener {
	final WebPageDialogs owner;

	OpenRegistrationListener(WebPageDialogs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(owner.activity, RegistActivity.class));
	}
}
