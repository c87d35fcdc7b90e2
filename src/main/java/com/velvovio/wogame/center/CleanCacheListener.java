/*
 * Handles a tap on the cache entry by asking the fragment for its confirmation dialog; clearing
 * starts only after the user confirms.
 */
package com.velvovio.wogame.center;

import android.view.View;

/**
 * 清空缓存的点击事件处理类
 *
 */
final class CleanCacheListener implements View.OnClickListener {
	final RightFragment fragment;
	CleanCacheListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.showAlertDialog();
	}
}
