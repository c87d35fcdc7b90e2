/*
 * Handler that updates GameDetailActivity's title and comment-tab label from posted messages: what
 * 0 carries the title in obj and the comment count in arg1, and what 1 carries only the count.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;

final class GameDetailHandler extends Handler {
	final GameDetailActivity activity;
	
	GameDetailHandler(GameDetailActivity activity)
	{
		this.activity=activity;
		
	}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null obj becomes the title text null, and that same text is sent as the
				// statistics event label.
				String title= String.valueOf(msg.obj);
				activity.titleView.setText(title);
				// The label is the usercomment string plus arg1 inside the bracket strings; arg1
				// 12 gives the comment text, left bracket, 12, right bracket.
				activity.commentTab.setText(activity
						.getString(R.string.usercomment)
						+ activity.getString(R.string.parentheses_left)
						+ msg.arg1
						+ activity.getString(R.string.parentheses_right));
				
				//百度统计
				StatService.onEvent(activity, "gamedetailpage", title);
				break;

			// Leaves the title unchanged and rebuilds only the comment-count label.
			case 1:
				activity.commentTab.setText(activity
						.getString(R.string.usercomment)
						+ activity.getString(R.string.parentheses_left)
						+ msg.arg1
						+ activity.getString(R.string.parentheses_right));
				break;
			}
		}
};
