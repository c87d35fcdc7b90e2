/*
 * Responds to page selection in RecommendView's pager. It animates the navigation icons from the
 * old tab to the new one, highlights the selected label and stores the choice in
 * AppConstants.secondNavigationIndex. It then starts the selected tab's data load and logs a
 * statistics event. It keeps owner.currentTab in step with the pager, counting from 1; the label
 * click listeners read that value to skip reselecting the current tab.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.NavigationAnimator;

final class TabPageChangeListener2 implements ViewPager.OnPageChangeListener {

    final RecommendView owner;

    TabPageChangeListener2(RecommendView recommendview) {
        this.owner = recommendview;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        // This runs before currentTab changes, so the animator receives the previous tab number,
        // the new one (position + 1) and the total of 4.
        NavigationAnimator.navigationImageViewAnimation(this.owner.activity,
                this.owner.navIcons, this.owner.currentTab, position + 1, 4);

        this.owner.currentTab = position + 1;
        // Each branch gives the highlight colour only to the selected label and the base colour to
        // the other three; a position outside 0 to 3 changes neither the colours nor the index.
        if (position == 0) {
            // The game tab needs no initData call here because RecommendView already made it.
            AppConstants.secondNavigationIndex = 0;
            this.owner.navGameText.setTextColor(Color.parseColor("#ee9110"));
            this.owner.navSpecialText.setTextColor(Color.parseColor("#282828"));
            this.owner.navActionText.setTextColor(Color.parseColor("#282828"));
            this.owner.navFreeflowText.setTextColor(Color.parseColor("#282828"));
        } else if (position == 1) {
            // Positions 1 to 3 call the selected tab's initData; SpecialTopicPage's initialized
            // flag makes repeat visits do nothing. The casts assume RecommendView's tab order.
            AppConstants.secondNavigationIndex = 1;
            this.owner.navGameText.setTextColor(Color.parseColor("#282828"));
            this.owner.navSpecialText.setTextColor(Color.parseColor("#ee9110"));
            this.owner.navActionText.setTextColor(Color.parseColor("#282828"));
            this.owner.navFreeflowText.setTextColor(Color.parseColor("#282828"));

            ((SpecialTopicPage) this.owner.tabs.get(1)).initData();
        } else if (position == 2) {
            AppConstants.secondNavigationIndex = 2;
            this.owner.navGameText.setTextColor(Color.parseColor("#282828"));
            this.owner.navSpecialText.setTextColor(Color.parseColor("#282828"));
            this.owner.navActionText.setTextColor(Color.parseColor("#ee9110"));
            this.owner.navFreeflowText.setTextColor(Color.parseColor("#282828"));

            ((ListLayout) this.owner.tabs.get(2)).initData();
        } else if (position == 3) {
            AppConstants.secondNavigationIndex = 3;
            this.owner.navGameText.setTextColor(Color.parseColor("#282828"));
            this.owner.navSpecialText.setTextColor(Color.parseColor("#282828"));
            this.owner.navActionText.setTextColor(Color.parseColor("#282828"));
            this.owner.navFreeflowText.setTextColor(Color.parseColor("#ee9110"));

            ((FreeFlowLayout) this.owner.tabs.get(3)).initData();
        }

        // The event label is 0, followed by a comma and the current index, so the third tab gives
        // 0,2; an out-of-range position reuses the previous index.
        StatService
                .onEvent(this.owner.activity, "secnavigationpage", "0," + AppConstants.secondNavigationIndex);
    }
}
