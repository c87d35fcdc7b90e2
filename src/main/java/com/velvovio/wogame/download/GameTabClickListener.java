/*
 * Click handler for the first navigation label of RecommendView; it moves the pager straight to
 * that tab's page.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class GameTabClickListener implements View.OnClickListener {

    final RecommendView owner;

    GameTabClickListener(RecommendView recommendview) {
        this.owner = recommendview;
    }

    public final void onClick(View v) {
        // currentTab counts from 1 and pager pages from 0, so tab 1 is page 0; false turns off the
        // slide animation.
        if ((this.owner.currentTab != 1) && (AppConstants.flagR))
            this.owner.viewPager.setCurrentItem(0, false);
    }
}
