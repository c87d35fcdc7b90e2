/*
 * Click handler for the second navigation label of RecommendView; it moves the pager straight to
 * that tab's page.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class SpecialTabClickListener implements View.OnClickListener {

    final RecommendView owner;

    SpecialTabClickListener(RecommendView recommendview) {
        this.owner = recommendview;
    }

    public final void onClick(View v) {
        // currentTab counts from 1 and pager pages from 0, so tab 2 is page 1; false turns off the
        // slide animation.
        if ((this.owner.currentTab != 2) && (AppConstants.flagR))
            this.owner.viewPager.setCurrentItem(1, false);
    }
}
