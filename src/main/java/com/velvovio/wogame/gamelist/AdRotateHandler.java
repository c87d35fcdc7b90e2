/*
 * On message 0 from AdRotateRunnable, moves the banner one page forward and wraps at the end,
 * running on the Looper thread the handler was created on.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;
import android.os.Message;

final class AdRotateHandler extends Handler {
	
	final CategoryListAdapter adapter;
	
	AdRotateHandler(CategoryListAdapter categorylistadapter) {
		adapter = categorylistadapter;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			adapter.currentAdPosition++;
			// With three images the index goes 0, 1, 2 and then back to 0.
			if (adapter.currentAdPosition == adapter.imageUrls.size())
				adapter.currentAdPosition = 0;
			adapter.adHolder.pager.setCurrentItem(adapter.currentAdPosition,
					true);
		}
	}

}
