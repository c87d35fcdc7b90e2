/*
 * Opens ClauseActivity for the disclaimer entry after calling showCenter on the main activity; the
 * activityFlag extra 11 sets it apart from the sibling entries, which pass 10, 12 and 13.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.ClauseActivity;

/**
 * 用户声明的点击事件处理类
 *
 */
final class DisclaimerListener implements View.OnClickListener {
	final RightFragment fragment;
	DisclaimerListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		// 设置显示中央内容
		fragment.activity.showCenter();
		
		// 跳转界面
		Intent intent = new Intent(fragment.activity, ClauseActivity.class);
		intent.putExtra("activityFlag", 11);
		fragment.startActivity(intent);
	}
}
