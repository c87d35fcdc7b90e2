/*
 * Supplies the PlaygroundView pages to its ViewPager, adding each page view to the container once
 * and never removing it.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//adapter to provide pages of viewpager
final class PlaygroundPagerAdapter extends PagerAdapter {
    final PlaygroundView view;
    List views;

    public PlaygroundPagerAdapter(PlaygroundView playgroundView, List pageViews) {
        super();
        this.view = playgroundView;
        this.views = pageViews;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public final int getCount() {
        return this.view.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The tag 1 marks a view already added, so asking for the same position again does not add
        // it twice, and because destroyItem does nothing the views stay attached.
        if (!"1".equals(String.valueOf(((View) this.views.get(position)).getTag()))) {
            ((View) this.views.get(position)).setTag("1");
            container.addView(((View) this.views.get(position)));
        }
        // The returned object comes from view.pages, and PlaygroundView passes that same list as
        // views, which makes the identity check in isViewFromObject hold.
        return this.view.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
