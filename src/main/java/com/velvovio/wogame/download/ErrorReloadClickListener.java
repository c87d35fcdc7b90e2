/*
 * Retry tap on the comment list footer: it swaps the retry text back to the loading indicator and
 * runs the CommentView's commentLoader again on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.view.View.OnClickListener;

final class ErrorReloadClickListener implements OnClickListener {
	final CommentView commentView;

	ErrorReloadClickListener(CommentView commentView) {
		this.commentView = commentView;
	}
	
	@Override
	public final void onClick(View view) {
		commentView.footerLoadingLayout.setVisibility(View.VISIBLE);
		commentView.footerRetryText.setVisibility(View.GONE);
		new Thread(commentView.commentLoader).start();
	}
}
