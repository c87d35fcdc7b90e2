/*
 * Restarts the hot-search fetch on click, but only when no fetch is running. It shows the progress
 * views, hides the failure layout and runs loadRunnable on a new thread.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchRefreshClickListener implements View.OnClickListener {
final SearchActicity searchActivity;
SearchRefreshClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	if (!searchActivity.searching) {
		searchActivity.progressLayout.setVisibility(View.VISIBLE);
		searchActivity.progressBar.setVisibility(View.VISIBLE);
		searchActivity.httpFailedLayout.setVisibility(View.GONE);
		new Thread(searchActivity.loadRunnable).start();
	}
}
}
