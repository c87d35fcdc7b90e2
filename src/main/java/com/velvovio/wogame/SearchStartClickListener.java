/*
 * Click listener that starts SearchActicity from the game detail screen with an explicit intent,
 * whichever view was clicked.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;

final class SearchStartClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	SearchStartClickListener(GameDetailActivity activity) {
		this.activity=activity;
		
	}

	@Override
	public final void onClick(View v) {

		activity.startActivity(new Intent(activity, SearchActicity.class));

	}
};
