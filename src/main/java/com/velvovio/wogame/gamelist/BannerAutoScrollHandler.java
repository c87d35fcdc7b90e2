/*
 * Advances the banner pager by one page for each message with what 0, which
 * BannerAutoScrollRunnable sends every five seconds.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;
import android.os.Message;

// runable返回来的处理类
final class BannerAutoScrollHandler extends Handler {
	final GameListAdapter2 owner;

	BannerAutoScrollHandler(GameListAdapter2 paramGameListAdapter2) {
		this.owner = paramGameListAdapter2;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// 切换图片位置
		if (paramMessage.what == 0) {
			// Wraps to the first page: with three banner items, index 2 becomes 3 and resets to 0.
			// Smooth scrolling also fires BannerPageChangeListener, which stores the index again.
			this.owner.bannerIndex++;
			if (this.owner.bannerIndex >= this.owner.bannerItems.size())
				this.owner.bannerIndex = 0;
			this.owner.bannerHolder.pager.setCurrentItem(this.owner.bannerIndex, true);
		}
	}
}
