/*
 * Keeps GameManagerView's tab bar in step with its ViewPager. On each page selection it animates
 * the tab icons from the old tab to the new one and stores the new 1-based tab. It then sets
 * AppConstants.currentPageCode to 13, 14 or 15, highlights the selected tab's text and resets the
 * other two. Finally it logs a secnavigationpage event through Baidu StatService.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.NavigationAnimator;

final class NavPageChangeListener implements ViewPager.OnPageChangeListener {
    final GameManagerView manager;

    NavPageChangeListener(GameManagerView manager) {
        this.manager = manager;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        // The old currentTab is read here before the next line overwrites it, and position + 1
        // turns the 0-based page into the 1-based tab number.
        NavigationAnimator.navigationImageViewAnimation(this.manager.activity, this.manager.tabIcons, this.manager.currentTab, position + 1, 3);
        this.manager.currentTab = position + 1;
        if (position == 0) {
            AppConstants.currentPageCode = 13;
            this.manager.downloadingTab.setTextColor(Color.parseColor("#ee9110"));
            this.manager.hadDownloadTab.setTextColor(Color.parseColor("#282828"));
            this.manager.hadInstallTab.setTextColor(Color.parseColor("#282828"));
        } else if (position == 1) {
            AppConstants.currentPageCode = 14;
            this.manager.downloadingTab.setTextColor(Color.parseColor("#282828"));
            this.manager.hadDownloadTab.setTextColor(Color.parseColor("#ee9110"));
            this.manager.hadInstallTab.setTextColor(Color.parseColor("#282828"));
        } else if (position == 2) {
            AppConstants.currentPageCode = 15;
            this.manager.downloadingTab.setTextColor(Color.parseColor("#282828"));
            this.manager.hadDownloadTab.setTextColor(Color.parseColor("#282828"));
            this.manager.hadInstallTab.setTextColor(Color.parseColor("#ee9110"));
        }

        // The event label is "4," followed by the page code, for example "4,14" for the second
        // page.
        StatService.onEvent(this.manager.activity, "secnavigationpage", "4" + "," + AppConstants.currentPageCode);
    }
}
