package com.velvovio.wogame.center;

import android.view.View;

/**
 * 刷新积分的点击事件处理类
 *
 */
final class RefreshIntegrationListener implements View.OnClickListener {
	final RightFragment fragment;
	RefreshIntegrationListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		new Thread(fragment.integrationTask).start();
	}
}
