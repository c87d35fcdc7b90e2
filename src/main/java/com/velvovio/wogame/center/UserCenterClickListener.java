/*
 * On click, calls showCenter on the activity, then opens UserActivity if AppConstants.isLogin is
 * set and RegistActivity otherwise. The start goes through the owning fragment.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvovio.wogame.RegistActivity;
import com.velvovio.wogame.UserActivity;
import com.velvovio.wogame.app.AppConstants;

final class UserCenterClickListener implements OnClickListener {
	final RightFragment owner;

	UserCenterClickListener(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void onClick(View view) {
		owner.activity.showCenter();
		// isLogin is read at click time, so a login made after the listener was attached is taken
		// into account.
		if (AppConstants.isLogin) {
			owner.startActivity(new Intent(owner.activity, UserActivity.class));
		} else {
			owner.startActivity(new Intent(owner.activity, RegistActivity.class));
		}
	}

}
