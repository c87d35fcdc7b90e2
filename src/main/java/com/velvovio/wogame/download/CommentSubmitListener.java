/*
 * Handles the comment submit button by reading and trimming the text in the CommentView's edit
 * box, and refuses an empty comment with a toast. Otherwise it stores the text and rating on the
 * CommentView, shows its progress dialog, hides the keyboard and then starts the view's
 * retryLoader on a new thread, so pendingInput and commentCount are set before that thread runs.
 */
package com.velvovio.wogame.download;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class CommentSubmitListener implements OnClickListener {
	final CommentView commentView;

	CommentSubmitListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public final void onClick(View view) {
		commentView.pendingInput = commentView.commentEdit.getText().toString().trim();
		if ("".equals(commentView.pendingInput)) {
			Toast.makeText(commentView.activity, R.string.please_write_comment, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The star rating is doubled and truncated, so a 3.5-star rating is stored as 7.
			commentView.commentCount = (int) (commentView.ratingBar.getRating() * 2);
			if (!commentView.activity.isFinishing()) {
				commentView.progressDialog.show();
			}

			try {
				// 隐藏键盘
				InputMethodManager inputManager = (InputMethodManager) commentView.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(commentView.activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			new Thread(commentView.retryLoader).start();
		}
	}
}
