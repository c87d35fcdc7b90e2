/*
 * Keeps GameDetailActivity's tab colours, navigation indicator and selectedPage in step when the
 * ViewPager settles on a page, including swipes that bypass the tab listeners. Selecting the
 * second page also makes the CommentView in fragments slot 1 load its data.
 */
package com.velvovio.wogame;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velvovio.wogame.download.CommentView;
import com.velvovio.wogame.util.NavigationAnimator;

final class GameDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    private final TextView tabView;
    final GameDetailActivity activity;

    GameDetailPageChangeListener(GameDetailActivity mainActivity, TextView tab) {
        this.activity = mainActivity;
        this.tabView = tab;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        // The animator receives the old selectedPage before it is overwritten, together with the
        // new 1-based page, so this call must stay ahead of the assignment.
        NavigationAnimator.navigationImageViewAnimation(this.activity, this.activity.navigationViews, this.activity.selectedPage, position + 1, 2);
        // Converts the pager's 0-based position to the activity's 1-based numbering, e.g. position
        // 1 becomes page 2.
        this.activity.selectedPage = (position + 1);
        // Position 0 highlights this tab; any other position highlights the comment tab and calls
        // initData on the second fragment, which must be a CommentView.
        if (position == 0) {
            this.tabView.setTextColor(Color.parseColor("#ee9110"));
            this.activity.commentTab.setTextColor(Color.parseColor("#282828"));
        } else {
            this.tabView.setTextColor(Color.parseColor("#282828"));
            this.activity.commentTab.setTextColor(Color.parseColor("#ee9110"));
            ((CommentView) this.activity.fragments.get(1)).initData();
        }
    }
}
