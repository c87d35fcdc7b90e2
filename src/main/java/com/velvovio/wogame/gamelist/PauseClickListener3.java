/*
 * Asks the adapter's handler to pause a running download by sending message 104 with the row's
 * game id in the bundle.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class PauseClickListener3
  implements View.OnClickListener
{
  final SpecialTopicAdapter adapter;
  private final int position;

  PauseClickListener3(SpecialTopicAdapter paramSpecialTopicAdapter, int paramInt)
  {
    this.adapter = paramSpecialTopicAdapter;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    // Subtracts one because row 0 is the topic header.
    localBundle.putString("gameid", String.valueOf(((Map)this.adapter.gameList.get(this.position - 1)).get("gameid")));
    localMessage.setData(localBundle);
    localMessage.what = 104;
    this.adapter.handler.sendMessage(localMessage);
  }
}
