/*
 * Closes the search screen by finishing SearchDetailActivity when its view is clicked.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchCloseClick implements View.OnClickListener {

	final SearchDetailActivity activity;

	SearchCloseClick(SearchDetailActivity searchDetailActivity) {
		this.activity = searchDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
