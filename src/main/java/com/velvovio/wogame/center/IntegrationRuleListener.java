/*
 * Opens ClauseActivity for the points-rules entry after calling showCenter on the main activity;
 * the activityFlag extra 13 sets it apart from the sibling entries, which pass 10, 11 and 12.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.ClauseActivity;

/**
 * 积分规则的点击事件处理类
 *
 */
final class IntegrationRuleListener implements View.OnClickListener {
	final RightFragment fragment;
	IntegrationRuleListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		// 设置显示中央内容
		fragment.activity.showCenter();
		
		// 跳转界面
		Intent intent = new Intent(fragment.activity, ClauseActivity.class);
		intent.putExtra("activityFlag", 13);
		fragment.startActivity(intent);
	}
}
