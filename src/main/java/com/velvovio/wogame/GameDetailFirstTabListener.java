/*
 * Click handler for the first tab of GameDetailActivity. It colours this tab as selected and the
 * comment tab as unselected, pages the ViewPager to index 0, and records page 1 in the activity's
 * 1-based selectedPage.
 */
package com.velvovio.wogame;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velvovio.wogame.app.AppConstants;

final class GameDetailFirstTabListener implements View.OnClickListener {
    private final TextView tabView;
    private final ViewPager pager;
    final GameDetailActivity activity;

    GameDetailFirstTabListener(GameDetailActivity mainActivity, TextView tab, ViewPager viewPager) {
        this.activity = mainActivity;
        this.tabView = tab;
        this.pager = viewPager;
    }

    public final void onClick(View mView) {
        // The click does nothing when page 1 is already selected or while AppConstants.flagR is
        // false, so it cannot re-run the pager animation.
        if ((this.activity.selectedPage == 1) || (!AppConstants.flagR))
            return;
        this.tabView.setTextColor(Color.parseColor("#ee9110"));
        this.activity.commentTab.setTextColor(Color.parseColor("#282828"));
        this.pager.setCurrentItem(0, true);
        this.activity.selectedPage = 1;
    }
}
