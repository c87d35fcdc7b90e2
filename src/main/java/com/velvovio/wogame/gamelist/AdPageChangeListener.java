/*
 * Keeps the ad pager's shared state in step with the page shown. Whether the user swipes or
 * AdScrollHandler moves the pager, the selected page becomes adIndex and its dot turns yellow
 * while all others turn white.
 */
package com.velvovio.wogame.gamelist;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.ImageManager;

final class AdPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final GamePackageListAdapter adapter;

	AdPageChangeListener(GamePackageListAdapter outer) {
		adapter = outer;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageSelected(int position) {
		// Storing the page here makes the next auto-scroll step continue from the page the user
		// chose rather than from an older index.
		adapter.adIndex = position;
		for (int i = 0; i < adapter.pointViews.size(); i++) {
			if (i == position) {
				ImageManager.from(adapter.activity).displayResoureImage(
						(ImageView) adapter.pointViews.get(i),
						R.drawable.point_yellow);
			} else {
				ImageManager.from(adapter.activity).displayResoureImage(
						(ImageView) adapter.pointViews.get(i),
						R.drawable.point_wirte);
			}

		}

	}

}
