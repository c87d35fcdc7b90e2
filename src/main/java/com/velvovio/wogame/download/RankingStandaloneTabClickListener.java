package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

/**
 * 单机热款导航事件
 */
final class RankingStandaloneTabClickListener implements View.OnClickListener
{

  final RankingView rankingView;

  RankingStandaloneTabClickListener(RankingView rankingView)
  {
    this.rankingView = rankingView;
  }

  public final void onClick(View v)
  {
    // Switches to page 0 only when another tab is current and AppConstants.flagR allows
    // it.
    if (rankingView.currentTab != 1 && AppConstants.flagR)
    {
      rankingView.rankingPager.setCurrentItem(0, false);
    }
  }

}
