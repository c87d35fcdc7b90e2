/*
 * Sliding-menu close callback that sets the shared AppConstants.flagQ to false; with
 * MenuOpenListener setting it true, flagQ holds the result of the most recent open or close event.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.sindingmenu.SlidingMenu2;
import com.velvovio.wogame.sindingmenu.OnMenuScrollCloseListener;

final class MenuCloseListener implements OnMenuScrollCloseListener {
	final FirstPageActivity activity;
	
	MenuCloseListener(FirstPageActivity activity)
	{
		this.activity=activity;
	}

		@Override
		public final void onScrollClose(SlidingMenu2 view) {
			AppConstants.flagQ = false;
		}
	};
