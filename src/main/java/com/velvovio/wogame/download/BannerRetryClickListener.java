/*
 * Handles a tap on the banner failure text set on the message 3 path. It posts message 4, which
 * makes PopularTagHandler show the spinner and start bannerLoadTask on a new thread.
 */
package com.velvovio.wogame.download;

import android.view.View;

/**
 * 重新加载广告图片
 */
final class BannerRetryClickListener implements View.OnClickListener
{

  final PopularTagView popularTagView;

  BannerRetryClickListener(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  public final void onClick(View v)
  {
    //触发广告Handler，重新加载轮播图
    popularTagView.tagHandler.sendEmptyMessage(4);
  }

}
