/*
 * Retries a failed tag load. It undoes case 1 of the handler by showing the spinner and hiding the
 * error layout, then reruns tagLoadTask on a fresh thread, which posts message 0 or 1 again.
 */
package com.velvovio.wogame.download;

import android.view.View;

/**
 * 重新加载监听
 */
final class TagRetryClickListener implements View.OnClickListener
{

  final PopularTagView popularTagView;

  TagRetryClickListener(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  public final void onClick(View v)
  {
    popularTagView.tagProgressBar.setVisibility(View.VISIBLE);
    popularTagView.tagErrorLayout.setVisibility(View.GONE);
    Thread tagTask = new Thread(popularTagView.tagLoadTask);
    tagTask.start();
  }

}
