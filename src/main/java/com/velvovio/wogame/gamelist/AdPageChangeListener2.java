/*
 * Keeps the banner's position state and its dot indicator in step with the page the ViewPager
 * shows, whether the page changed by a swipe or by the rotation timer.
 */
package com.velvovio.wogame.gamelist;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.ImageManager;

final class AdPageChangeListener2 implements ViewPager.OnPageChangeListener {
    
    final CategoryListAdapter adapter;
    
    AdPageChangeListener2(final CategoryListAdapter categorylistadapter) {
		this.adapter = categorylistadapter;
	}
    
	public void onPageScrollStateChanged(final int i) {
	}

	public void onPageScrolled(final int i, final float temp, final int p) {
	}

	public void onPageSelected(final int position) {
		// Storing the index here makes AdRotateHandler advance from the page the user swiped to,
		// not from the timer's last value.
		this.adapter.currentAdPosition = position;
		for (int i = 0; i < this.adapter.pointViews.size(); i++) {
			if (i == position) {
				ImageManager.from(this.adapter.activity).displayResoureImage((ImageView) this.adapter.pointViews.get(i),R.drawable.point_yellow);
			} else {
				ImageManager.from(this.adapter.activity).displayResoureImage((ImageView) this.adapter.pointViews.get(i),R.drawable.point_wirte);
			}
		}
	}

}
