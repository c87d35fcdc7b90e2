/*
 * Handles taps on the second tab: unless page 2 is already shown or AppConstants.flagR is false,
 * it jumps the pager to position 1 without animation.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class SecondTabClickListener implements View.OnClickListener {
    final PlaygroundView view;

    SecondTabClickListener(PlaygroundView playgroundView) {
        super();
        this.view = playgroundView;
    }

    @Override
    public final void onClick(View v) {
        // The 1-based page 2 corresponds to pager item 1.
        if ((this.view.currentPage != 2) && (AppConstants.flagR)) {
            this.view.viewPager.setCurrentItem(1, false);
        }
    }
}
