/*
 * Serves pager pages from a list of views, adding each view to the container once and never
 * removing it.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ListPagerAdapter extends PagerAdapter {
    final RankingView owner;
	List views;

    public ListPagerAdapter(RankingView rankingView, List list) {
		owner = rankingView;	    
		views = list;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object arg2) {
	}

	@Override
	public final int getCount() {
		return owner.rankingLists.size();
	}

	/**
	 * The "1" tag marks a view that was already added, so revisiting a page does not add it twice;
	 * isViewFromObject compares by identity, so the returned rankingLists entry must be the same
	 * object as the view at that position.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
	        if(!"1".equals(String.valueOf(((View) views.get(position)).getTag()))){
		    ((View) views.get(position)).setTag("1");
		    container.addView((View) views.get(position));
		}		
		return owner.rankingLists.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {		
		return view == object;
	}
}
