/*
 * Keeps the banner's indicator dots in step with the pager. When a page is selected it records the
 * index and paints that dot yellow and every other dot white through setBackgroundResource.
 * PopularTagHandler attaches it on its message 3 path.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvovio.wogame.R;

/**
 * 轮播图滑动事件，指示点改变
 */
final class BannerPointBackgroundListener implements ViewPager.OnPageChangeListener
{

  final PopularTagView popularTagView;

  BannerPointBackgroundListener(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int index)
  {
    // Storing the index lets the next auto-scroll tick continue from the page the user swiped to.
    popularTagView.currentBannerIndex = index;
    
    for (int i=0; i<popularTagView.pointViews.size(); i++)
    {
      if (i == index)
      {
        //选中高亮
        ((ImageView)popularTagView.pointViews.get(i)).setBackgroundResource(R.drawable.point_yellow);
      }
      else
      {
        //非选中暗点
        ((ImageView)popularTagView.pointViews.get(i)).setBackgroundResource(R.drawable.point_wirte);
      }
    }
  }

}
