/*
 * Advances the banner one page for each message with what 0, wrapping after the last page. With
 * three images, index 2 becomes 3, which resets to 0, and the pager scrolls there smoothly.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler{
	final SpecialTopicAdapter2 adapter;

	AutoScrollHandler(SpecialTopicAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(
			Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			adapter.currentBannerIndex++;
			if (adapter.currentBannerIndex == adapter.imageUrls.size()) {
				adapter.currentBannerIndex = 0;
			}
			adapter.bannerHolder.viewPager
					.setCurrentItem(
							adapter.currentBannerIndex,
							true);
		}
	}
}
