/*
 * Click handler for the classification tab in the center screen's bottom bar. The first click
 * makes this tab active: it restyles all five tab buttons, shows only the classification panel,
 * loads that panel's data and logs an analytics event. A click while the tab is already active
 * only asks the classification panel to return to its first page.
 */
package com.velvovio.wogame.center;

import android.graphics.Color;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;

final class ClassificationTabClickListener implements View.OnClickListener {
    final CenterFragment host;

    ClassificationTabClickListener(CenterFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // currentTab counts tabs from 1 and AppConstants.currentTabIndex counts from 0, so this
        // tab stores 3 and 2. A repeat click falls through to the else branch.
        if (host.currentTab != 3) {
            host.currentTab = 3;
            AppConstants.currentTabIndex = 2;

            // Each tab button gets a background, an icon and a text colour. Inactive tabs get a
            // fully transparent background, the plain icon and white text. Only the selected tab
            // gets the dark background, the _touch icon and the highlight colour.
            host.recommendLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.recommendImageView, R.drawable.recommend_navigation);
            host.recommendTextView.setTextColor(Color.WHITE);
            host.rankingLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.rankingImageView, R.drawable.ranking_navigation);
            host.rankingTextView.setTextColor(Color.WHITE);
            host.classificationLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));
            ImageManager.from(host.activity).displayResoureImage(host.classificationImageView, R.drawable.classification_navigation_touch);
            host.classificationTextView.setTextColor(Color.parseColor("#ee9110"));
            host.integrationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.integrationImageView, R.drawable.playground_navigation);
            host.integrationTextView.setTextColor(Color.WHITE);
            host.managerLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.managerImageView, R.drawable.manage_navigation);
            host.managerTextView.setTextColor(Color.WHITE);

            // Exactly one of the five panels is left visible. initData runs on every switch into
            // this tab, not just the first one.
            host.recommendFragment.setVisibility(View.GONE);
            host.rankingFragment.setVisibility(View.GONE);
            host.classificationFragment.setVisibility(View.VISIBLE);
            host.classificationFragment.initData();
            host.integrationFragment.setVisibility(View.GONE);
            host.downloadFragment.setVisibility(View.GONE);

            // Only real switches are logged, as a firstnavigationpage event labelled with this
            // tab's name.
            StatService.onEvent(host.activity, "firstnavigationpage", "分类");
        } else {
            if (host.classificationFragment != null) {
                host.classificationFragment.toFirstPage();
            }
        }
    }
}
