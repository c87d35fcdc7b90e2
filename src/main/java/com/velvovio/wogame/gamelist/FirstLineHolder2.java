/*
 * Caches the three text views of the topic header row so recycled header views skip their lookups.
 */
package com.velvovio.wogame.gamelist;

import android.widget.TextView;

final class FirstLineHolder2
{
  final SpecialTopicAdapter adapter;
  TextView attentionView;
  TextView introView;
  TextView nameView;

  FirstLineHolder2(SpecialTopicAdapter paramSpecialTopicAdapter)
  {
    this.adapter = paramSpecialTopicAdapter;
  }
}
