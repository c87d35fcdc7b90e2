package com.velvovio.wogame.download;

import com.velvovio.wogame.app.AppConstants;

/**
 * 自动滑动轮播图的线程
 */
final class BannerAutoScrollWorker implements Runnable
{
  final PopularTagView popularTagView;

  BannerAutoScrollWorker(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  /**
   * Posts a scroll message every 5 seconds until AppConstants.flagS is true. An interrupt
   * does not end the loop.
   */
  public final void run()
  {
    while (!AppConstants.flagS)
    {
      try
      {
        Thread.sleep(5000);
      } 
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      popularTagView.bannerHandler.sendEmptyMessage(0);
    }
  }

}
