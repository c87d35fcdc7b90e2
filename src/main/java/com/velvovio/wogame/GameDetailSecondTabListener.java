/*
 * Click handler for the comment tab of GameDetailActivity. It colours the comment tab as selected,
 * pages the ViewPager to index 1, and records page 2 in the activity's 1-based selectedPage.
 */
package com.velvovio.wogame;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velvovio.wogame.app.AppConstants;

final class GameDetailSecondTabListener implements View.OnClickListener {
    private final ViewPager pager;
    private final TextView tabView;
    final GameDetailActivity activity;

    GameDetailSecondTabListener(GameDetailActivity mainActivity, TextView tab, ViewPager viewPager) {
        this.activity = mainActivity;
        this.tabView = tab;
        this.pager = viewPager;
    }

    public final void onClick(View mView) {
        // The click is ignored when page 2 is already selected or while AppConstants.flagR is
        // false.
        if ((this.activity.selectedPage == 2) || (!AppConstants.flagR))
            return;
        this.tabView.setTextColor(Color.parseColor("#282828"));
        this.activity.commentTab.setTextColor(Color.parseColor("#ee9110"));
        this.pager.setCurrentItem(1, true);
        this.activity.selectedPage = 2;
    }
}
