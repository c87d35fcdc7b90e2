/*
 * Holds the icon and label views of one share grid cell and is stored in the cell's tag.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareGridHolder
{
  TextView nameView;
  ImageView iconView;
  final ShareGridAdapter adapter;

  ShareGridHolder(ShareGridAdapter paramShareGridAdapter)
  {
    this.adapter = paramShareGridAdapter;
  }
}
