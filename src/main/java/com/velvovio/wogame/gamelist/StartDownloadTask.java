/*
 * Worker-thread job for DownloadStartClickListener. It posts the row's gameid to the handler with
 * what 106. It then sets the row's clickbale flag to false before the blocking fetchDownloadUrl
 * call and back to true after it, so taps on that row are ignored while the request runs.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;

import java.util.Map;

final class StartDownloadTask
        implements Runnable {
    final DownloadStartClickListener listener;

     StartDownloadTask(DownloadStartClickListener downloadstartclicklistener) {
        listener = downloadstartclicklistener;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 106;
        message.obj = String.valueOf(((Map) listener.adapter.items.get(listener.position)).get("gameid"));
        listener.handler.sendMessage(message);
        ((Map) listener.adapter.items.get(listener.position)).put("clickbale", Boolean.valueOf(false));
        listener.fetchDownloadUrl(listener.position);
        ((Map) listener.adapter.items.get(listener.position)).put("clickbale", Boolean.valueOf(true));
    }
}
