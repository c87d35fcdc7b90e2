/*
 * Restarts the banner download when the failure text is tapped. It posts message 4, which makes
 * PopularTagHandler show the progress bar and rerun bannerLoadTask.
 */
package com.velvovio.wogame.download;

import android.view.View;

/**
 * 重加载轮播图事件
 */
final class BannerReloadClickListener implements View.OnClickListener
{

  final PopularTagView popularTagView;

  BannerReloadClickListener(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  public final void onClick(View v)
  {
    popularTagView.tagHandler.sendEmptyMessage(4);
  }

}
