/*
 * Keeps the indicator dots in step with the pager like the background-based listener, but sets
 * each image through ImageManager. PopularTagHandler attaches it on its message 0 path, which
 * draws its dots the same way. Selecting page i turns dot i yellow and resets the rest to white.
 */
package com.velvovio.wogame.download;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.ImageManager;

/**
 * 轮播图滑动事件，指示点改变
 */
final class BannerPointImageListener implements ViewPager.OnPageChangeListener
{

  final PopularTagView popularTagView;

  BannerPointImageListener(PopularTagView popularTagView)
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
    // BannerScrollHandler increments from this value, so the next automatic step follows the page
    // chosen by hand.
    popularTagView.currentBannerIndex = index;
    
    for (int i=0; i<popularTagView.pointViews.size(); i++)
    {
      if (i == index)
      {
        //选中高亮
        ImageManager.from(popularTagView.activity).displayResoureImage(((ImageView)popularTagView.pointViews.get(i)), R.drawable.point_yellow);
      }
      else
      {
        //非选中暗点
        ImageManager.from(popularTagView.activity).displayResoureImage(((ImageView)popularTagView.pointViews.get(i)), R.drawable.point_wirte);
      }
    }
  }

}
