/*
 * Click handler for the playground tab, the fourth button in the bar. On a switch it highlights
 * this button alone, shows the integration panel, hides the other four, loads the panel's data and
 * logs an event. A second click while active asks the integration panel for its first page
 * instead.
 */
package com.velvovio.wogame.center;

import android.graphics.Color;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;

final class PlaygroundTabClickListener implements View.OnClickListener {
    final CenterFragment host;

    PlaygroundTabClickListener(CenterFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // The playground tab is number 4 in currentTab and index 3 in
        // AppConstants.currentTabIndex. A matching currentTab means the tab is already showing.
        if (host.currentTab != 4) {
            host.currentTab = 4;
            AppConstants.currentTabIndex = 3;

            // The order is recommend, ranking, classification, playground, manage. Each button is
            // set to transparent, plain icon and white text, except the playground one, which gets
            // the dark background, the _touch icon and the highlight colour.
            host.recommendLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.recommendImageView, R.drawable.recommend_navigation);
            host.recommendTextView.setTextColor(Color.WHITE);
            host.rankingLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.rankingImageView, R.drawable.ranking_navigation);
            host.rankingTextView.setTextColor(Color.WHITE);
            host.classificationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.classificationImageView, R.drawable.classification_navigation);
            host.classificationTextView.setTextColor(Color.WHITE);
            host.integrationLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));
            ImageManager.from(host.activity).displayResoureImage(host.integrationImageView, R.drawable.playground_navigation_touch);
            host.integrationTextView.setTextColor(Color.parseColor("#ee9110"));
            host.managerLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.managerImageView, R.drawable.manage_navigation);
            host.managerTextView.setTextColor(Color.WHITE);

            // The playground tab drives integrationFragment. initData is called right after the
            // panel is shown, on every entry to the tab.
            host.recommendFragment.setVisibility(View.GONE);
            host.rankingFragment.setVisibility(View.GONE);
            host.classificationFragment.setVisibility(View.GONE);
            host.integrationFragment.setVisibility(View.VISIBLE);
            host.integrationFragment.initData();
            host.downloadFragment.setVisibility(View.GONE);

            StatService.onEvent(host.activity, "firstnavigationpage", "游乐场");
        } else {
            // The null check means a repeat click does nothing when the panel was never created.
            if (host.integrationFragment != null) {
                host.integrationFragment.toFirstPage();
            }
        }
    }
}
