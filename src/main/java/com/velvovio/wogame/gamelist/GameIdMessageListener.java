/*
 * Forwards a click on a downloading row's button to the adapter's parent handler. The message
 * carries the row's gameid in a Bundle and uses code 104, so its meaning is decided by whoever
 * owns that handler.
 */
package com.velvovio.wogame.gamelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class GameIdMessageListener implements View.OnClickListener {
    final GamePackageAdapter adapter;
    private final int position;

    GameIdMessageListener(GamePackageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        // Position minus one skips the header row; for example, position 1 refers to gameList
        // index 0.
        bundle.putString("gameid", String.valueOf(((Map) adapter.gameList.get(position-1)).get("gameid")));
        message.setData(bundle);
        message.what = 104;
        adapter.parentHandler.sendMessage(message);
    }
}
