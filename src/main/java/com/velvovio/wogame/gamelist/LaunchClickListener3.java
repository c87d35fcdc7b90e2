/*
 * Opens the installed game for a row by asking the package manager for its launch intent.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import java.util.Map;

final class LaunchClickListener3
  implements View.OnClickListener
{
  final SpecialTopicAdapter adapter;
  private final int position;

  LaunchClickListener3(SpecialTopicAdapter paramSpecialTopicAdapter, int paramInt)
  {
    this.adapter = paramSpecialTopicAdapter;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    String str = String.valueOf(((Map)this.adapter.gameList.get(this.position - 1)).get("packagename"));
    Intent localIntent = this.adapter.activity.getPackageManager().getLaunchIntentForPackage(str);
    // The intent is null when the package is not installed or has no launcher activity, and then
    // the tap does nothing.
    if (localIntent != null)
      this.adapter.activity.startActivity(localIntent);
  }
}
