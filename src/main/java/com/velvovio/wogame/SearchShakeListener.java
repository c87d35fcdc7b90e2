/*
 * Reacts to a shake by playing shakeSound every time. Only when no fetch is running does it show
 * the progress views and start loadRunnable on a new thread, as the refresh button does.
 */
package com.velvovio.wogame;

import android.view.View;

import com.velvovio.wogame.view.ShakeListener;

final class SearchShakeListener implements ShakeListener {

	final SearchActicity searchActivity;
	SearchShakeListener(SearchActicity searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public final void onShake() {
		searchActivity.shakeSound.start();
		if (!searchActivity.searching) {
			searchActivity.progressLayout.setVisibility(View.VISIBLE);
			searchActivity.progressBar.setVisibility(View.VISIBLE);
			searchActivity.httpFailedLayout.setVisibility(View.GONE);
			new Thread(searchActivity.loadRunnable).start();
		}
	}
}
