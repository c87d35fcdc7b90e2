/*
 * Advances the banner one page for each 0 message from the auto-scroll thread, and wraps to the
 * first page after the last.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;

/**
 * 轮播图后台自动更新绑定的Handler类
 */
final class BannerScrollHandler extends Handler
{

  final PopularTagView popularTagView;

  BannerScrollHandler(PopularTagView popularTagView)
  {
    super();
    this.popularTagView = popularTagView;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == 0)
    {
      // With 3 images and the index at 2, the increment gives 3, which equals the size, so the
      // index wraps to 0.
      popularTagView.currentBannerIndex++;
      if (popularTagView.currentBannerIndex == popularTagView.bannerImageUrls.size())
      {
        popularTagView.currentBannerIndex = 0;
      }
      popularTagView.bannerPager.setCurrentItem(popularTagView.currentBannerIndex, true);
    }
  }

}
