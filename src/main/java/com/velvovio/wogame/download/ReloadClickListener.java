/*
 * Retry button on the comment view's error panel: it hides the panel, shows the progress bar and
 * reruns commentLoader on a new thread to fetch the comments again.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.view.View.OnClickListener;

final class ReloadClickListener implements OnClickListener {
	ReloadClickListener(CommentView commentView) {
		this.commentView = commentView;
	}
	
	@Override
	public final void onClick(View view) {
		commentView.progressBar.setVisibility(View.VISIBLE);
		commentView.failedLayout.setVisibility(View.GONE);
		new Thread(this.commentView.commentLoader).start();
	}

	final CommentView commentView;
}
