/*
 * Toggles a drop-down panel, using activity.isIncomeLoading as its open flag: an open panel is
 * hidden, and a closed one is positioned and shown.
 */
package com.velvovio.wogame;

import android.view.View;
import android.widget.LinearLayout;

import com.velvovio.wogame.util.DensityUtil;

/**
 * 切换下拉面板显示状态的点击事件监听器
 * 
 */
final class PanelToggleClickListener implements View.OnClickListener {
	final UserActivity activity;
	private final LinearLayout panel;

	PanelToggleClickListener(UserActivity activity, LinearLayout panel) {
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isIncomeLoading) {
			activity.isIncomeLoading = false;
			panel.setVisibility(View.GONE);
		} else {
			activity.isIncomeLoading = true;
			// 根据头像区块的底部位置计算面板的偏移
			int height = activity.avatarImageView.getBottom();
			height += DensityUtil.dipToPx(activity, 65.0F);
			panel.setPadding(DensityUtil.dipToPx(activity, 20.0F), height, 0, 0);
			panel.setVisibility(View.VISIBLE);
		}
	}
}
