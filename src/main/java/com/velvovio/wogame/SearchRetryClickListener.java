/*
 * Takes the same steps as the refresh listener but without the searching check, so each tap starts
 * loadRunnable on a new thread, even while a fetch is running.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {

final SearchActicity searchActivity;
SearchRetryClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	searchActivity.progressLayout.setVisibility(View.VISIBLE);
	searchActivity.progressBar.setVisibility(View.VISIBLE);
	searchActivity.httpFailedLayout.setVisibility(View.GONE);
	new Thread(searchActivity.loadRunnable).start();
}
}
