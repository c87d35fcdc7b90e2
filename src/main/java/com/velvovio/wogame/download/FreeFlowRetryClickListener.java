/*
 * Retry button on the free-flow error panel: it hides the panel, shows the progress bar and reruns
 * FreeFlowLoader directly on a new thread, since initData ignores every call after the first.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.view.View.OnClickListener;

final class FreeFlowRetryClickListener implements OnClickListener {
	final FreeFlowLayout freeFlowLayout;

	FreeFlowRetryClickListener(FreeFlowLayout freeFlowLayout) {
		this.freeFlowLayout = freeFlowLayout;
	}

	@Override
	public final void onClick(View view) {
		freeFlowLayout.progressBar.setVisibility(View.VISIBLE);
		freeFlowLayout.errorLayout.setVisibility(View.GONE);
		new Thread(freeFlowLayout.loadListener).start();
	}
}
