/*
 * Handles a click on the order area of the header row. With downloadPending cleared, a positive
 * order check ends in a "already ordered" toast instead of a download. A not-logged-in user gets
 * the login dialog; an unknown order state triggers the background check; status 1 opens the order
 * dialog.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

import java.util.Map;

final class FirstLineClickListener implements View.OnClickListener {
	final GamePackageAdapter adapter;
	
	FirstLineClickListener(GamePackageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// The header has no game of its own, so this reads the clickable flag of the game at the
		// adapter's current selectedIndex, which is 0 until a row click changes it.
		boolean clickable = Boolean.valueOf(String.valueOf(((Map)adapter.gameList
				.get(adapter.selectedIndex)).get("clickbale"))).booleanValue();
		if (clickable) {
			// GamePackageHandler reads this flag when the order check reports an existing order,
			// and shows a toast instead of downloading.
			adapter.downloadPending = false;
			if (AppConstants.isLogin) {
				if (AppConstants.orderStatus == 0) {
					adapter.progressDialog.show();
					new Thread(adapter.statusTask).start();
				} else if (AppConstants.orderStatus == 1) {
					adapter.buildOrderDialog();
				} else {
					Toast.makeText(adapter.activity,
							R.string.have_order_the_gamepackage, 0)
							.show();
				}
			} else {
				adapter.buildLoginDialog();
			}
		}
	}
}
