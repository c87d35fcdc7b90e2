/*
 * Caches the views of one game row (icon, name, type, size, free-flow badge and the action button)
 * so SpecialTopicAdapter can rebind recycled rows without lookups.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ListLineHolder
{
  final SpecialTopicAdapter adapter;
  LinearLayout downloadLayout;
  RelativeLayout container;
  ImageView downloadIcon;
  TextView downloadText;
  ImageView freeflowIcon;
  ImageView gameIcon;
  TextView gameNameView;
  TextView gameSizeView;
  TextView gameTypeView;

  ListLineHolder(SpecialTopicAdapter paramSpecialTopicAdapter)
  {
    this.adapter = paramSpecialTopicAdapter;
  }
}
