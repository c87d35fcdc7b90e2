/*
 * Supplies the GameManagerView pages to its ViewPager. instantiateItem adds each page view to the
 * container only once, marking it with tag "1". destroyItem removes nothing, so a page stays
 * attached after its first use. The count comes from manager.pages and the views from the list
 * passed in; GameManagerView passes the same list for both.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ManagerPagerAdapter extends PagerAdapter {
    final GameManagerView manager;
    List views;

    public ManagerPagerAdapter(GameManagerView manager, List views) {
        this.manager = manager;
        this.views = views;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
    }

    public final int getCount() {
        return this.manager.pages.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        // the tag marks a page view that has already been added to the container
        if (!"1".equals(String.valueOf(((View) this.views.get(position)).getTag()))) {
            ((View) this.views.get(position)).setTag("1");
            container.addView((View) this.views.get(position));
        }
        return this.manager.pages.get(position);
    }

    /**
     * This match works because instantiateItem returns the page view itself as the key object.
     */
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
