/*
 * Opens the classification detail screen for one tag. It sends listType "6", the tag's tagid as
 * typeId and its tagname as title, and logs a "gamehottag" event named after the tag first.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.ClassificationDetailActivity;

import java.util.Map;

/**
 * 点击标签跳转到标签列表
 */
final class TagClickListener implements View.OnClickListener
{

  /**
   * The index is captured when the tag view is built and looked up in tagList at click time.
   */
  private final int position;
  final PopularTagView popularTagView;

  TagClickListener(PopularTagView popularTagView, int position)
  {
    this.popularTagView = popularTagView;
    this.position = position;
  }

  public final void onClick(View v)
  {
    Intent intent = new Intent(popularTagView.activity, ClassificationDetailActivity.class);
    intent.putExtra("listType", 
        "6");
    intent.putExtra("typeId", 
        String.valueOf(((Map)popularTagView.tagList.get(position)).get("tagid")));
    // String.valueOf gives "null" for a missing tagname, and that text is used as both the title
    // and the event label.
    String tagName = String.valueOf(((Map)popularTagView.tagList.get(position)).get("tagname"));
    intent.putExtra("title", tagName);
    StatService.onEvent(popularTagView.activity, "gamehottag", tagName);
    popularTagView.activity.startActivity(intent);
  }

}
