/*
 * Advances the ad pager by one animated page each time AdScrollTimer posts message 0, wrapping to
 * the first page after the last.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;
import android.os.Message;

final class AdScrollHandler extends Handler {
    final GamePackageListAdapter adapter;

    AdScrollHandler(GamePackageListAdapter outer) {
        adapter = outer;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                // 自动翻到下一页广告，到末尾后回到第一页
                adapter.adIndex++;
                // With three ads, index 2 steps to 3, which equals the size and resets to 0, so
                // the pager animates back to the first page.
                if (adapter.adIndex == adapter.adUrls.size()) {
                    adapter.adIndex = 0;
                }
                adapter.adHolder.adPager.setCurrentItem(adapter.adIndex, true);
            }
            break;
        }
    }

}
