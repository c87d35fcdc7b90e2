/*
 * Keeps ClassificationView's tabs in step with its pager. On each page selection it animates the
 * navigation images from the old tab to the new one and updates currentTab. It also colours the
 * matching tab text, initializes the selected page and sends a StatService event. The scroll
 * callbacks do nothing.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.NavigationAnimator;

final class PageChangeListener2 implements ViewPager.OnPageChangeListener {
	final ClassificationView owner;

	PageChangeListener2(ClassificationView owner) {
		this.owner = owner;
	}

    //滑动状态改变时调用
	public final void onPageScrollStateChanged(int state) {

	}

	 //当前页面被滑动时调用
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
    //新的页面被选中时调用
	public final void onPageSelected(int position) {
		// Must run before currentTab is updated, because it needs the previous 1-based tab. For
		// example, moving from page 0 to page 2 passes 1 and 3.
		NavigationAnimator.navigationImageViewAnimation(owner.activity, owner.navigationImages, owner.currentTab, position+1, 3);
		owner.currentTab=position+1;

        if(position==0){
        	AppConstants.secondaryPage=7;
        	owner.categoryTextView.setTextColor(Color.parseColor("#ee9110"));
        	owner.popularTagsTextView.setTextColor(Color.parseColor("#282828"));
        	owner.packageTextView.setTextColor(Color.parseColor("#282828"));
            GameListView4 gameListView4=(GameListView4)owner.pages.get(position);
            // initData runs on every selection of this page; GameListView4 ignores every call
            // after its first.
            gameListView4.initData();
        }else if(position==1){
        	AppConstants.secondaryPage=8;
        	owner.categoryTextView.setTextColor(Color.parseColor("#282828"));
        	owner.popularTagsTextView.setTextColor(Color.parseColor("#ee9110"));
        	owner.packageTextView.setTextColor(Color.parseColor("#282828"));
            PopularTagView popularTagView=(PopularTagView)owner.pages.get(position);
            popularTagView.initData();            
        }else if(position==2){
        	AppConstants.secondaryPage=9;
        	owner.categoryTextView.setTextColor(Color.parseColor("#282828"));
        	owner.popularTagsTextView.setTextColor(Color.parseColor("#282828"));
        	owner.packageTextView.setTextColor(Color.parseColor("#ee9110"));
            GameListView gameListView=(GameListView)owner.pages.get(position);
            gameListView.initData();
        }
        
        // The label is "2," followed by secondaryPage, for example "2,8" for the popular tags
        // page.
        StatService.onEvent(owner.activity, "secnavigationpage", "2,"+AppConstants.secondaryPage);
	}
}
