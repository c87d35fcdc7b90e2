/*
 * Click listener that finishes the GameDetailActivity it was built with, whichever view was
 * clicked.
 */
package com.velvovio.wogame;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	FinishActivityClickListener(GameDetailActivity activity)
	{this.activity=activity;
		
	}

		@Override
		public final void onClick(View v) {
			activity.finish();
		}
	};
