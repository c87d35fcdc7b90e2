/*
 * Click handler for the fourth navigation label of RecommendView; it moves the pager straight to
 * that tab's page.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class FreeflowTabClickListener implements View.OnClickListener {

    final RecommendView owner;

    FreeflowTabClickListener(RecommendView recommendview) {
        this.owner = recommendview;
    }

    public final void onClick(View v) {
        // currentTab counts from 1 and pager pages from 0, so tab 4 is page 3; false turns off the
        // slide animation.
        if ((this.owner.currentTab != 4) && (AppConstants.flagR))
            this.owner.viewPager.setCurrentItem(3, false);
    }
}
