/*
 * PagerAdapter that adds and removes Views from the pages list by position, while taking its count
 * and returned page keys from the activity's fragments list. The two lists must therefore have
 * matching lengths and order.
 */
package com.velvovio.wogame;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class GameDetailPagerAdapter extends PagerAdapter {
    List pages;
    final GameDetailActivity activity;

    public GameDetailPagerAdapter(GameDetailActivity mainActivity, List list) {
        this.activity = mainActivity;
        this.pages = list;
    }

    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) this.pages.get(position));
    }

    public final int getCount() {
        // The count comes from activity.fragments rather than pages, so a shorter pages list would
        // fail in instantiateItem.
        return this.activity.fragments.size();
    }

    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        viewGroup.addView((View) this.pages.get(position));
        // The returned key is the fragments entry, and isViewFromObject matches it against views
        // by identity.
        return this.activity.fragments.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
