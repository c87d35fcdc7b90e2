/*
 * Positive button of the login dialog: opens RegistActivity from the adapter's activity.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class RegistClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GamePackageAdapter adapter;

	RegistClickListener(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		adapter.activity.startActivity(new Intent(adapter.activity,
				RegistActivity.class));
	}
}
