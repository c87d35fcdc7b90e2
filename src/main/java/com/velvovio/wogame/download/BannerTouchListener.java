/*
 * Opens the screen linked to a tapped banner page, chosen by its clicktype in bannerList. "detail"
 * goes to game detail, "specialtopic" to topic detail and "wap" to the web page, each after an
 * "advclick" event. Unknown types are ignored. PopularTagHandler attaches this listener on its
 * message 3 path.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.view.OnSingleTouchListener;

import java.util.Map;

/**
 * 轮播图点击事件监听
 */
final class BannerTouchListener implements OnSingleTouchListener
{

  final PopularTagView popularTagView;

  BannerTouchListener(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  @Override
  public final void onSingleTouch(int position)
  {
    // position indexes bannerList directly, which works because the handler builds exactly one
    // image URL, and so one page, per bannerList entry and in the same order.
    String cliectType = String.valueOf(((Map)popularTagView.bannerList.get(position)).get("clicktype"));
    Log.e("clicktype", cliectType);
    //如果是关联详情页面，则是跳转到游戏详情页面
    if ("detail".equals(cliectType))
    {
      Intent intent = new Intent(popularTagView.activity, GameDetailActivity.class);
      String gameId = String.valueOf(((Map)popularTagView.bannerList.get(position)).get("detailid"));
      intent.putExtra("gameid", gameId);
      StatService.onEvent(popularTagView.activity, "advclick", "gameid:" + gameId);
      popularTagView.activity.startActivity(intent);
    }
    //跳转专题页面
    else if ("specialtopic".equals(cliectType))
    {
      Intent intent = new Intent(popularTagView.activity, SpecialTopicDetailActivity.class);
      // The topic id comes from the same detailid key that the detail branch reads as a game id.
      String subjectId = String.valueOf(((Map)popularTagView.bannerList.get(position)).get("detailid"));
      intent.putExtra("subjectid", subjectId);
      StatService.onEvent(popularTagView.activity, "advclick", "subjectid:" + subjectId);
      popularTagView.activity.startActivity(intent);
    }
    //关联外部链接
    else if ("wap".equals(cliectType))
    {
      Intent intent = new Intent();
      intent.setClass(popularTagView.activity, WebPageActivity.class);
      intent.setAction(Intent.ACTION_VIEW);
      // The new-task flag is set on the web page intent alone.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A missing detailurl becomes the text "null" and is passed on as the page address.
      String detailUrl = String.valueOf(((Map)popularTagView.bannerList.get(position)).get("detailurl"));
      intent.putExtra("wapUrl", detailUrl);
      StatService.onEvent(popularTagView.activity, "advclick", detailUrl);
      intent.putExtra("wapUrl", detailUrl);
      popularTagView.activity.startActivity(intent);
    }
  }

}
