/*
 * Updates the page indicator of NavigationActivity's pager when a page is selected; the scrolling
 * callbacks are ignored. Pages 0 to 2 show all four dots and give the selected drawable to the dot
 * matching the page. Page 3 hides every dot. Each selection also inflates a fresh
 * navigation_viewpager_line layout and stores that copy's text view in hintText.
 */
package com.velvovio.wogame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class NavigationPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final NavigationActivity activity;
	
	NavigationPageListener(NavigationActivity activity){
		this.activity = activity;
	}
	
    /**
     * Scroll state and offset changes need no handling; only a completed selection changes the
     * dots.
     */
    public final void onPageScrollStateChanged(int arg0) {
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public final void onPageSelected(int arg0) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with a null parent, and hintText is replaced by a view from this
        // new copy on every selection.
        View view2 = inflater.inflate(
                R.layout.navigation_viewpager_line, null);
        activity.hintText = (TextView) view2
                .findViewById(R.id.navigation_viewpager_line_experience_textview);
        // Each of the first three branches sets visibility back to VISIBLE because page 3 sets all
        // dots to GONE. Without that reset, returning from the last page would leave the dots
        // hidden.
        if (arg0 == 0) {
            activity.pointImageView1.setVisibility(View.VISIBLE);
            activity.pointImageView2.setVisibility(View.VISIBLE);
            activity.pointImageView3.setVisibility(View.VISIBLE);
            activity.pointImageView4.setVisibility(View.VISIBLE);
            // Exactly one dot gets navigation_select_point: for page 0 it is the first dot, and
            // the other three get navigation_notselect_point.
            activity.pointImageView1
                    .setBackgroundResource(R.drawable.navigation_select_point);
            activity.pointImageView2
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
            activity.pointImageView3
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
            activity.pointImageView4
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
        } else if (arg0 == 1) {
            activity.pointImageView1.setVisibility(View.VISIBLE);
            activity.pointImageView2.setVisibility(View.VISIBLE);
            activity.pointImageView3.setVisibility(View.VISIBLE);
            activity.pointImageView4.setVisibility(View.VISIBLE);
            // Page 1 moves the selected drawable to the second dot.
            activity.pointImageView1
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
            activity.pointImageView2
                    .setBackgroundResource(R.drawable.navigation_select_point);
            activity.pointImageView3
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
            activity.pointImageView4
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
        } else if (arg0 == 2) {
            activity.pointImageView1.setVisibility(View.VISIBLE);
            activity.pointImageView2.setVisibility(View.VISIBLE);
            activity.pointImageView3.setVisibility(View.VISIBLE);
            activity.pointImageView4.setVisibility(View.VISIBLE);
            // Page 2 selects the third dot. The fourth dot is never selected, because its page
            // hides the indicator.
            activity.pointImageView1
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
            activity.pointImageView2
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
            activity.pointImageView3
                    .setBackgroundResource(R.drawable.navigation_select_point);
            activity.pointImageView4
                    .setBackgroundResource(R.drawable.navigation_notselect_point);
        } else if (arg0 == 3) {
            // Page 3 hides the whole indicator. Indexes above 3 match no branch and leave the dots
            // as they were.
            activity.pointImageView1.setVisibility(View.GONE);
            activity.pointImageView2.setVisibility(View.GONE);
            activity.pointImageView3.setVisibility(View.GONE);
            activity.pointImageView4.setVisibility(View.GONE);
        }
    }
}
