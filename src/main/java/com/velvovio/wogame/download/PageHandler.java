/*
 * Lets pages post back to the PlaygroundView: what 0 smoothly scrolls the pager to position 1, and
 * every other code is ignored.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;

final class PageHandler extends Handler {
    final PlaygroundView view;

    PageHandler(PlaygroundView playgroundView) {
        super();
        this.view = playgroundView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Case 0 falls through to the return, so it needs no break.
        switch (message.what) {
            case 0:
                this.view.viewPager.setCurrentItem(1, true);
            default:
                return;
        }
    }
}
