/*
 * Opens ClauseActivity for the product-description entry after calling showCenter on the main
 * activity; the activityFlag extra 12 sets it apart from the sibling entries, which pass 10, 11
 * and 13.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.ClauseActivity;

/**
 * 产品说明的点击事件处理类
 *
 */
final class ProductDescriptionListener implements View.OnClickListener {
	final RightFragment fragment;
	ProductDescriptionListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		// 设置显示中央内容
		fragment.activity.showCenter();
		
		// 跳转界面
		Intent intent = new Intent(fragment.activity, ClauseActivity.class);
		intent.putExtra("activityFlag", 12);
		fragment.startActivity(intent);
	}
}
