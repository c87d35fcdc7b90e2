/*
 * Supplies RecommendView's tab pages to its ViewPager and keeps each page view attached once it
 * has been added, instead of removing and re-adding it.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class RecommendPagerAdapter extends PagerAdapter {

    final RecommendView host;
    List views;

    public RecommendPagerAdapter(RecommendView recommendview, List pages) {
        super();
        this.host = recommendview;
        this.views = pages;
    }

    /**
     * This is left empty, so pages scrolled out of range stay in the container and keep their
     * state; instantiateItem relies on that when it skips re-adding them.
     */
    public final void destroyItem(ViewGroup container, int position,
                                  Object object) {
    }

    public final int getCount() {
        // The count comes from host.tabs while instantiateItem indexes views; RecommendView passes
        // the same list for both.
        return this.host.tabs.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        // 标记为 "1" 的页面已加入容器，不再重复添加
        if (!"1".equals(String.valueOf(((View) this.views.get(position)).getTag()))) {
            ((View) this.views.get(position)).setTag("1");
            container.addView((View) this.views.get(position));
        }
        // The page view itself is the key, so the identity check in isViewFromObject pairs it with
        // its view.
        return this.host.tabs.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
