/*
 * Click handler for the manage tab, the fifth button in the bar. Switching to it highlights only
 * this button, shows the download panel in place of the other four and loads its data, then logs
 * the switch. Clicking the tab while it is already active sends that panel back to its first page
 * instead.
 */
package com.velvovio.wogame.center;

import android.graphics.Color;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;

final class ManageTabClickListener implements View.OnClickListener {
    final CenterFragment host;

    ManageTabClickListener(CenterFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // This tab stores currentTab 5 and the zero-based AppConstants.currentTabIndex 4. When
        // currentTab is already 5, the styling and data loading below are skipped.
        if (host.currentTab != 5) {
            host.currentTab = 5;
            AppConstants.currentTabIndex = 4;

            // The four other buttons are reset to a transparent background, the plain icon and
            // white text. The manage button gets the dark background, the _touch icon and the
            // highlight text colour.
            host.recommendLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.recommendImageView, R.drawable.recommend_navigation);
            host.recommendTextView.setTextColor(Color.WHITE);
            host.rankingLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.rankingImageView, R.drawable.ranking_navigation);
            host.rankingTextView.setTextColor(Color.WHITE);
            host.classificationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.classificationImageView, R.drawable.classification_navigation);
            host.classificationTextView.setTextColor(Color.WHITE);
            host.integrationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.integrationImageView, R.drawable.playground_navigation);
            host.integrationTextView.setTextColor(Color.WHITE);
            host.managerLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));
            ImageManager.from(host.activity).displayResoureImage(host.managerImageView, R.drawable.manage_navigation_touch);
            host.managerTextView.setTextColor(Color.parseColor("#ee9110"));

            // downloadFragment is the panel for this tab. It is made visible and then reloaded by
            // initData each time the tab is entered.
            host.recommendFragment.setVisibility(View.GONE);
            host.rankingFragment.setVisibility(View.GONE);
            host.classificationFragment.setVisibility(View.GONE);
            host.integrationFragment.setVisibility(View.GONE);
            host.downloadFragment.setVisibility(View.VISIBLE);
            host.downloadFragment.initData();

            // The firstnavigationpage event is sent only on a switch; repeat clicks go to the else
            // branch and are not logged.
            StatService.onEvent(host.activity, "firstnavigationpage", "管理");
        } else {
            if (host.downloadFragment != null) {
                host.downloadFragment.toFirstPage();
            }
        }
    }
}
