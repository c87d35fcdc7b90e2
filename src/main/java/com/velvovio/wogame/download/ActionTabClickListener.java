/*
 * Click handler for the third navigation label of RecommendView; it moves the pager straight to
 * that tab's page.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class ActionTabClickListener implements View.OnClickListener {

    final RecommendView owner;

    ActionTabClickListener(RecommendView recommendview) {
        this.owner = recommendview;
    }

    public final void onClick(View v) {
        // currentTab counts from 1 and pager pages from 0, so tab 3 is page 2; false turns off the
        // slide animation.
        if ((this.owner.currentTab != 3) && (AppConstants.flagR))
            this.owner.viewPager.setCurrentItem(2, false);
    }
}
