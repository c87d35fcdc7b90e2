/*
 * Retry button of the category list: shows the progress bar, hides the failure layout and reruns
 * only the game-type loader on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {
	final GameListView4 owner;
	
	RetryClickListener3(GameListView4 owner) {
		this.owner = owner;
	}
	
	public final void onClick(View paramView) {
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.failedLayout.setVisibility(View.GONE);
		
		new Thread(owner.gameTypeLoader).start();
	}
}
