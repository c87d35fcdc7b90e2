/*
 * Sliding-menu open callback that sets AppConstants.flagQ to true, the mirror of
 * MenuCloseListener, which clears it when the menu scrolls closed.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.sindingmenu.SlidingMenu2;
import com.velvovio.wogame.sindingmenu.OnMenuScrollOpenListener;

final class MenuOpenListener implements OnMenuScrollOpenListener {
	final FirstPageActivity activity;
	
	MenuOpenListener(FirstPageActivity activity)
	{
		this.activity=activity;
		
	}

		@Override
		public final void onScrollOpen(SlidingMenu2 view) {
			AppConstants.flagQ = true;
		}
	};
