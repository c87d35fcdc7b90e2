/*
 * Handler for the button that opens commenting: a logged-in user, per AppConstants.isLogin, gets
 * the comment input area in place of the button, and anyone else gets the CommentView's login
 * dialog.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvovio.wogame.app.AppConstants;

final class LoginCheckClickListener implements OnClickListener {
	final CommentView commentView;

	LoginCheckClickListener(CommentView commentView) {
		this.commentView = commentView;
	}
	
	@Override
	public final void onClick(View view) {
		if (AppConstants.isLogin) {
			commentView.inputLayout.setVisibility(View.VISIBLE);
			commentView.wantCommentButton.setVisibility(View.GONE);
		} else {
			commentView.buildLoginDialog();
		}
	}
}
