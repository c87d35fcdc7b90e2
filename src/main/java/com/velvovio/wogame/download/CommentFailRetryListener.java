/*
 * Retry button of the failed-comment dialog: shows the progress dialog unless the activity is
 * finishing, then reruns owner.retryLoader on a new thread.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

final class CommentFailRetryListener implements DialogInterface.OnClickListener {
	final CommentView owner;
	
	CommentFailRetryListener(CommentView owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if(!owner.activity.isFinishing()){
			owner.progressDialog.show();
		}
		new Thread(owner.retryLoader).start();
	}
}
