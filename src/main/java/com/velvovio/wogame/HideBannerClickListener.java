/*
 * Click listener that sets the first page's navigationLayout to GONE, hiding it and freeing its
 * layout space, whichever view was clicked.
 */
package com.velvovio.wogame;

import android.view.View;

final class HideBannerClickListener implements View.OnClickListener {
	final FirstPageActivity activity;
	
	HideBannerClickListener(FirstPageActivity activity)
	{this.activity=activity;
		
	}

		@Override
		public final void onClick(View v) {
			activity.navigationLayout.setVisibility(View.GONE);		
		}
	};
