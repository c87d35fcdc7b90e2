/*
 * Opens ClauseActivity for the feedback entry after calling showCenter on the main activity; the
 * activityFlag extra 10 sets it apart from the sibling entries, which pass 11, 12 and 13.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.ClauseActivity;

/**
 * 意见反馈的点击事件处理类
 *
 */
final class FeedbackListener implements View.OnClickListener {
	final RightFragment fragment;
	FeedbackListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		// 设置显示中央内容
		fragment.activity.showCenter();
		
		// 跳转界面
		Intent intent = new Intent(fragment.activity, ClauseActivity.class);
		intent.putExtra("activityFlag", 10);
		fragment.startActivity(intent);
	}
}
