/*
 * Handles a tap on the update entry by showing the fragment's wait box, then running
 * checkUpdateTask on a new thread.
 */
package com.velvovio.wogame.center;

import android.view.View;

/**
 * 检查新版本的点击事件处理类
 *
 */
final class CheckUpdateListener implements View.OnClickListener {
	final RightFragment fragment;
	CheckUpdateListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.waitDialog.show();
		new Thread(fragment.checkUpdateTask).start();
	}
}
