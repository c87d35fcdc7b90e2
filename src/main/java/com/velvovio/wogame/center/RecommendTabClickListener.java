/*
 * Click handler for the recommend tab, first in the bar. Switching to it marks only this button as
 * selected, shows and reloads the recommend panel while hiding the rest, and records an analytics
 * event. A click on the already active tab sends the recommend panel to its first page.
 */
package com.velvovio.wogame.center;

import android.graphics.Color;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;

final class RecommendTabClickListener implements View.OnClickListener {
    final CenterFragment host;

    RecommendTabClickListener(CenterFragment host) {
        this.host = host;
    }
    @Override
    public final void onClick(View v) {
        // Recommend is tab 1 in currentTab and 0 in AppConstants.currentTabIndex. These are the
        // lowest values the five tab listeners use.
        if (host.currentTab != 1) {
            host.currentTab = 1;
            AppConstants.currentTabIndex = 0;

            // The recommend button gets the dark background, the _touch icon and the highlight
            // text colour. Ranking, classification, playground and manage are reset to
            // transparent, plain icon and white.
            host.recommendLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));
            ImageManager.from(host.activity).displayResoureImage(host.recommendImageView, R.drawable.recommend_navigation_touch);
            host.recommendTextView.setTextColor(Color.parseColor("#ee9110"));
            host.rankingLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.rankingImageView, R.drawable.ranking_navigation);
            host.rankingTextView.setTextColor(Color.WHITE);
            host.classificationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.classificationImageView, R.drawable.classification_navigation);
            host.classificationTextView.setTextColor(Color.WHITE);
            host.integrationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.integrationImageView, R.drawable.playground_navigation);
            host.integrationTextView.setTextColor(Color.WHITE);
            host.managerLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.managerImageView, R.drawable.manage_navigation);
            host.managerTextView.setTextColor(Color.WHITE);

            // The recommend panel is shown and its data reloaded each time the tab is entered. The
            // other four panels are set to GONE.
            host.recommendFragment.setVisibility(View.VISIBLE);
            host.recommendFragment.initData();
            host.rankingFragment.setVisibility(View.GONE);
            host.classificationFragment.setVisibility(View.GONE);
            host.integrationFragment.setVisibility(View.GONE);
            host.downloadFragment.setVisibility(View.GONE);

            StatService.onEvent(host.activity, "firstnavigationpage", "推荐");
        } else {
            // The event above is not sent on this path; the panel, when present, is just moved to
            // its first page.
            if (host.recommendFragment != null) {
                host.recommendFragment.toFirstPage();
            }
        }
    }
}
