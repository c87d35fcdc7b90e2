/*
 * Handles taps on the third tab: unless page 3 is already shown or AppConstants.flagR is false, it
 * jumps the pager to position 2 without animation.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class ThirdTabClickListener implements View.OnClickListener {
    final PlaygroundView view;

    ThirdTabClickListener(PlaygroundView playgroundView) {
        super();
        this.view = playgroundView;
    }

    @Override
    public final void onClick(View v) {
        // The 1-based page 3 corresponds to pager item 2.
        if ((this.view.currentPage != 3) && (AppConstants.flagR)) {
            this.view.viewPager.setCurrentItem(2, false);
        }
    }
}
