/*
 * Runs on a worker thread started by GameDownloadClickListener2. It announces the game id with
 * message 106, then fetches the download URL while the item's clickbale flag is false, so further
 * taps on that row are ignored until the fetch returns.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;

import java.util.Map;

final class DownloadTask implements Runnable {
    final GameDownloadClickListener2 owner;

    DownloadTask(GameDownloadClickListener2 paramGameDownloadClickListener)
    {
      this.owner = paramGameDownloadClickListener;
    }

    @Override
    public final void run()
    {
    	Message message = new Message();
    	message.what = 106;
    	message.obj = String.valueOf(((Map) owner.owner.games.get(owner.position)).get("gameid"));
    	owner.handler.sendMessage(message);
    	((Map) owner.owner.games.get(owner.position)).put("clickbale", false);
      owner.fetchDownloadUrl(owner.position);
      ((Map) owner.owner.games.get(owner.position)).put("clickbale", true);
    }
}
