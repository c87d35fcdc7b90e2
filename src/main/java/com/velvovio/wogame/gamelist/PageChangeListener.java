/*
 * Keeps the banner state in step with the page shown. A newly selected page becomes the adapter's
 * current index, so auto-scroll continues from there, and the dots are repainted.
 */
package com.velvovio.wogame.gamelist;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.ImageManager;

final class PageChangeListener implements ViewPager.OnPageChangeListener{
	final SpecialTopicAdapter2 adapter;

	PageChangeListener(SpecialTopicAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public final void onPageSelected(int position) {
		adapter.currentBannerIndex = position;

		// Each page has one dot: the selected index gets point_yellow and the rest get
		// point_wirte, so page 1 of 3 lights only the middle dot.
		for (int i = 0; i < adapter.pointViews.size(); i++) {

			if (i == position) {
				ImageManager.from(adapter.activity).displayResoureImage((ImageView) adapter.pointViews.get(i),
								R.drawable.point_yellow);
			} else {
				ImageManager.from(adapter.activity).displayResoureImage((ImageView) adapter.pointViews.get(i),
								R.drawable.point_wirte);
			}
		}
	}
}
