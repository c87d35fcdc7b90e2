/*
 * Keeps the tab strip in step with the pager. When a page is selected, it animates the navigation
 * images, records the 1-based currentPage and sets AppConstants.currentPageCode to 10, 11 or 12.
 * It also recolours the three tab labels, loads data for the second or third page, and logs a stat
 * event.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.NavigationAnimator;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PlaygroundView view;

    PageChangeListener(PlaygroundView playgroundView) {
        super();
        this.view = playgroundView;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The animation must run before currentPage is overwritten, since it takes the old page
        // and the new one, for example 1 and 2 when position 1 is selected.
        NavigationAnimator.navigationImageViewAnimation(this.view.activity, this.view.navImages, this.view.currentPage, position + 1, 3);
        this.view.currentPage = (position + 1);
        if (position == 0) {
            AppConstants.currentPageCode = 10;
            // The selected tab is drawn in #ee9110 and the other two in #282828.
            this.view.playgroundTab.setTextColor(Color.parseColor("#ee9110"));
            this.view.getIntegrationTab.setTextColor(Color.parseColor("#282828"));
            this.view.costIntegrationTab.setTextColor(Color.parseColor("#282828"));
        } else if (position == 1) {
            // The page's initData runs on every selection of that page, not only the first.
            AppConstants.currentPageCode = 11;
            this.view.playgroundTab.setTextColor(Color.parseColor("#282828"));
            this.view.getIntegrationTab.setTextColor(Color.parseColor("#ee9110"));
            this.view.costIntegrationTab.setTextColor(Color.parseColor("#282828"));
            ((GameListView3) this.view.pages.get(1)).initData();
        } else if (position == 2) {
            AppConstants.currentPageCode = 12;
            this.view.playgroundTab.setTextColor(Color.parseColor("#282828"));
            this.view.getIntegrationTab.setTextColor(Color.parseColor("#282828"));
            this.view.costIntegrationTab.setTextColor(Color.parseColor("#ee9110"));
            ((ExchangeListLayout) this.view.pages.get(2)).initData();
        }
        // The event label joins 3 with the page code, for example 3,11 for the second page.
        StatService.onEvent(this.view.activity, "secnavigationpage", 3 + "," + AppConstants.currentPageCode);
    }
}
