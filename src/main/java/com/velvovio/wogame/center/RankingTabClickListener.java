/*
 * Click handler for the ranking tab, second in the bar. Entering the tab restyles all five buttons
 * so only ranking looks selected, swaps the visible panel to the ranking one, reloads it and logs
 * the switch. Clicking again on the active tab returns the ranking panel to its first page.
 */
package com.velvovio.wogame.center;

import android.graphics.Color;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;

final class RankingTabClickListener implements View.OnClickListener {
    final CenterFragment host;

    RankingTabClickListener(CenterFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Ranking is currentTab 2 and AppConstants.currentTabIndex 1, one lower because the shared
        // index starts at 0.
        if (host.currentTab != 2) {
            host.currentTab = 2;
            AppConstants.currentTabIndex = 1;

            // Only the ranking button receives the dark background, the _touch icon and the
            // highlight text. The other four are reset, so no earlier selection is left behind.
            host.recommendLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.recommendImageView, R.drawable.recommend_navigation);
            host.recommendTextView.setTextColor(Color.WHITE);
            host.rankingLayout.setBackgroundColor(Color.parseColor("#1e1e1e"));
            ImageManager.from(host.activity).displayResoureImage(host.rankingImageView, R.drawable.ranking_navigation_touch);
            host.rankingTextView.setTextColor(Color.parseColor("#ee9110"));
            host.classificationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.classificationImageView, R.drawable.classification_navigation);
            host.classificationTextView.setTextColor(Color.WHITE);
            host.integrationLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.integrationImageView, R.drawable.playground_navigation);
            host.integrationTextView.setTextColor(Color.WHITE);
            host.managerLayout.setBackgroundColor(Color.parseColor("#00000000"));
            ImageManager.from(host.activity).displayResoureImage(host.managerImageView, R.drawable.manage_navigation);
            host.managerTextView.setTextColor(Color.WHITE);

            // The ranking panel becomes visible and is refreshed with initData, while the other
            // four panels are set to GONE.
            host.recommendFragment.setVisibility(View.GONE);
            host.rankingFragment.setVisibility(View.VISIBLE);
            host.rankingFragment.initData();
            host.classificationFragment.setVisibility(View.GONE);
            host.integrationFragment.setVisibility(View.GONE);
            host.downloadFragment.setVisibility(View.GONE);

            StatService.onEvent(host.activity, "firstnavigationpage", "排行");
        } else {
            // A repeat click skips restyling and logging and only calls toFirstPage when the panel
            // exists.
            if (host.rankingFragment != null) {
                host.rankingFragment.toFirstPage();
            }
        }
    }
}
