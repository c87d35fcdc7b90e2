/*
 * Pager adapter for ClassificationView that adds each page view to the container once and never
 * removes it, because destroyItem does nothing, so pages keep their state while swiping.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ClassificationPagerAdapter extends PagerAdapter {
	final ClassificationView owner;
	
	List views;

	public ClassificationPagerAdapter(ClassificationView owner,List views) {
		this.owner = owner;
		this.views=views;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public int getCount() {
		return owner.pages.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		// The tag "1" marks a view already attached. Without it, a later instantiateItem for the
		// same position would add the view again although it already has a parent, which
		// ViewGroup.addView refuses with an exception.
		String tag = String.valueOf(((View)views.get(position)).getTag());
		if(!"1".equals(tag)){
			((View)views.get(position)).setTag("1");
			container.addView((View)views.get(position));
		}
		return owner.pages.get(position);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
