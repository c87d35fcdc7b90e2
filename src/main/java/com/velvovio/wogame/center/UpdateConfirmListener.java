/*
 * Positive button of the cache confirmation dialog: it runs downloadTask, which holds the
 * cache-deleting task, on a new thread.
 */
package com.velvovio.wogame.center;

import android.content.DialogInterface;

/**
 * 点击确定清空缓存
 *
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final RightFragment fragment;
	UpdateConfirmListener(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 开启清空缓存线程
		new Thread(fragment.downloadTask).start();
	}
}
