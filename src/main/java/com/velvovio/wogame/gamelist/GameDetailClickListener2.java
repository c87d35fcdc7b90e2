/*
 * Opens GameDetailActivity for the tapped row, passing the game id as the gameid extra.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class GameDetailClickListener2
  implements View.OnClickListener
{
  final SpecialTopicAdapter adapter;
  private final int position;

  GameDetailClickListener2(SpecialTopicAdapter paramSpecialTopicAdapter, int paramInt)
  {
    this.adapter = paramSpecialTopicAdapter;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.activity, GameDetailActivity.class);
    // The position counts the header row, so row 1 maps to gameList index 0.
    localIntent.putExtra("gameid", String.valueOf(((Map)this.adapter.gameList.get(this.position - 1)).get("gameid")));
    this.adapter.activity.startActivity(localIntent);
  }
}
