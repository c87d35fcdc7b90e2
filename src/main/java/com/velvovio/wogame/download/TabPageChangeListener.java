/*
 * Keeps the tab strip in step with the ranking pager: each page selection animates the tab images,
 * highlights the matching tab text, starts that page's list load and reports a statistics event.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.NavigationAnimator;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final RankingView owner;


    TabPageChangeListener(RankingView rankingView) {
		owner = rankingView;
	}

	@Override
	public final void onPageScrollStateChanged(int index) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int index) {
		// The animation gets the old currentTab before it is updated; currentTab is 1-based, so
		// index 0 becomes tab 1.
		NavigationAnimator.navigationImageViewAnimation(owner.activity, owner.tabImages, owner.currentTab,index+1, 3);
		owner.currentTab = index+1;	       
		// Pages 0, 1 and 2 map to navigation pages 4, 5 and 6, and the event that follows reports
		// "1,<page>" under secnavigationpage; initData ignores the call while that list's loading
		// flag is set.
		if (index==0) {
			// 对标题做颜色处理
		    AppConstants.currentNavigationPage=4;
		    owner.standaloneTabText.setTextColor(Color.parseColor("#ee9110"));
		    owner.onlineTabText.setTextColor(Color.parseColor("#282828"));
		    owner.hotTabText.setTextColor(Color.parseColor("#282828"));
		    ((DownloadListView4)owner.rankingLists.get(0)).initData();
		} else if (index==1) {		       
		    AppConstants.currentNavigationPage=5;
		    owner.standaloneTabText.setTextColor(Color.parseColor("#282828"));
		    owner.onlineTabText.setTextColor(Color.parseColor("#ee9110"));
		    owner.hotTabText.setTextColor(Color.parseColor("#282828"));
		    ((DownloadListView4)owner.rankingLists.get(1)).initData();
		} else if (index==2) {		 
		    AppConstants.currentNavigationPage=6;
		    owner.standaloneTabText.setTextColor(Color.parseColor("#282828"));
		    owner.onlineTabText.setTextColor(Color.parseColor("#282828"));
		    owner.hotTabText.setTextColor(Color.parseColor("#ee9110"));
		    ((DownloadListView4)owner.rankingLists.get(2)).initData();	
		}
		
		//上报导航页面统计数据
		StatService.onEvent(owner.activity, "secnavigationpage", 1+","+AppConstants.currentNavigationPage);
	}
}
