/*
 * Click listener that hides the RelativeLayout passed at construction, not the clicked view, by
 * setting it GONE, which also removes its space from the parent layout.
 */
package com.velvovio.wogame;

import android.view.View;
import android.widget.RelativeLayout;

final class HideLayoutClickListener implements View.OnClickListener {
	final GameDetailActivity activity;
	
	private final RelativeLayout layout;

	HideLayoutClickListener(GameDetailActivity activity, RelativeLayout layout) {
		this.activity=activity;
		this.layout = layout;
		
	}

	@Override
	public final void onClick(View v) {
		layout.setVisibility(View.GONE);

	}
}
