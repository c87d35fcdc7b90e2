/*
 * Runs the download request for one row: it notifies the handler with message 106 and the game id,
 * then fetches the download URL with the row's clickbale flag cleared so that taps are ignored in
 * the meantime.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;

import java.util.Map;

final class DownloadRunnable2
  implements Runnable
{
  final DownloadClickListener5 owner;

  DownloadRunnable2(DownloadClickListener5 paramDownloadClickListener5)
  {
    this.owner = paramDownloadClickListener5;
  }

  public final void run()
  {
    Message localMessage = new Message();
    localMessage.what = 106;
    localMessage.obj = String.valueOf(((Map)this.owner.adapter.gameList.get(this.owner.position)).get("gameid"));
    this.owner.handler.sendMessage(localMessage);
    ((Map)this.owner.adapter.gameList.get(this.owner.position)).put("clickbale", Boolean.valueOf(false));
    // The flag is restored after a reported error too, since fetchDownloadUrl catches JSON
    // failures itself.
    this.owner.fetchDownloadUrl(this.owner.position);
    ((Map)this.owner.adapter.gameList.get(this.owner.position)).put("clickbale", Boolean.valueOf(true));
  }
}
