/*
 * Keeps the banner's shared state in step with the pager. On each selected page it records the
 * index in owner.bannerIndex and repaints the indicator dots.
 */
package com.velvovio.wogame.gamelist;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.ImageManager;

// 页面切换监听内部类
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final GameListAdapter2 owner;

	BannerPageChangeListener(GameListAdapter2 paramGameListAdapter2) {
		this.owner = paramGameListAdapter2;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1,
			int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// 改变小圆点图片显示
		this.owner.bannerIndex = arg0;
		// Only the dot at the selected index gets the yellow drawable. pointViews is expected to
		// hold one view per page.
		for (int i = 0; i < this.owner.pointViews.size(); i++) {
			if (i == arg0)
				ImageManager.from(this.owner.activity).displayResoureImage(
						(ImageView) this.owner.pointViews.get(i),
						R.drawable.point_yellow);
			else {
				ImageManager.from(this.owner.activity).displayResoureImage(
						(ImageView) this.owner.pointViews.get(i),
						R.drawable.point_wirte);
			}
		}
	}
}
