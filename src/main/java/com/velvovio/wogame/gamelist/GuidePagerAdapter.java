/*
 * Adapter for the pages of a ViewPager guide. Each page shows the images imageIds[i] and
 * tagIds[i]. tagIds[i] is also the page view's tag, so destroyItem can find the page again. Only
 * the page at index 3 has a visible text button, and tapping it sends what 0 to handler through
 * GuideStartClickListener.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.ImageManager;

/**
 * 显示导航图的适配器
 */
public final class GuidePagerAdapter extends PagerAdapter {

	Activity activity;
	/**
	 * Second image per page and also the view tag, so each value must be unique across pages.
	 * getCount uses this array's length, so imageIds must be at least as long.
	 */
	int[] tagIds;
	ViewPager viewPager;
	int[] imageIds;
	Handler handler;
	LayoutInflater inflater;

	public GuidePagerAdapter(int[] imageIds, int[] tagIds, Activity activity, ViewPager viewPager,Handler handler) {
		this.tagIds = tagIds;
		this.imageIds = imageIds;
		this.activity = activity;
		this.viewPager = viewPager;
		this.handler = handler;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		int j = tagIds[i];
		// findViewWithTag compares with equals, so the autoboxed int matches the Integer set in
		// instantiateItem. A page that is already gone is skipped.
		View view = viewPager.findViewWithTag(j);
		if (view != null) {
			viewgroup.removeView(view);
		}
	}

	@Override
	public int getCount() {
		return tagIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		int j = tagIds[i];
		int k = imageIds[i];
		View view = inflater.inflate(R.layout.navigation_viewpager_line, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.user_guide_imageView);
		ImageView imageview1 = (ImageView) view.findViewById(R.id.user_guide_imageView1);
		ImageManager.from(activity).displayResoureImage(imageview, k);
		ImageManager.from(activity).displayResoureImage(imageview1, j);
		TextView textview = (TextView) view.findViewById(R.id.navigation_viewpager_line_experience_textview);
		// The index is fixed: with four pages, only the last page shows the start text and its
		// listener.
		if (i != 3) {
			textview.setVisibility(View.GONE);
		} else {
			textview.setVisibility(View.VISIBLE);
			textview.setOnClickListener(new GuideStartClickListener(this));
		}
		view.setTag(Integer.valueOf(j));
		viewgroup.addView(view);
		System.out.println((new StringBuilder("position:")).append(i).append(",Viewtag=").append(j).toString());
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
