/*
 * Handles taps on the first tab: unless page 1 is already shown or AppConstants.flagR is false, it
 * jumps the pager to position 0 without animation.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class FirstTabClickListener implements View.OnClickListener {
    final PlaygroundView view;

    FirstTabClickListener(PlaygroundView playgroundView) {
        super();
        this.view = playgroundView;
    }

    @Override
    public final void onClick(View v) {
        // currentPage counts from 1 while pager items count from 0, so page 1 is item 0.
        if ((this.view.currentPage != 1) && (AppConstants.flagR)) {
            this.view.viewPager.setCurrentItem(0, false);
        }
    }
}
