package com.velvovio.wogame.download;

import com.velvovio.wogame.app.AppConstants;

/**
 * 通过线程每5秒调用一次轮播图后台更新
 */
final class BannerAutoScrollTask implements Runnable
{
  final PopularTagView popularTagView;

  BannerAutoScrollTask(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  /**
   * Loops until AppConstants.flagS becomes true. An interrupt is only printed, so the
   * loop carries on.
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
      // Posts to bannerHandler so the page change happens on its thread rather than this worker
      // thread.
      popularTagView.bannerHandler.sendEmptyMessage(0);
    }
  }

}
