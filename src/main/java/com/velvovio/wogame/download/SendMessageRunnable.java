/*
 * Posts a payload string to a GameDetailView's uiHandler, as message 102 when success is true and
 * 103 otherwise. Because the message goes through the handler, it is handled on the handler's
 * thread, whatever thread runs this.
 */
package com.velvovio.wogame.download;

import android.os.Message;

final class SendMessageRunnable implements Runnable {
    final GameDetailView fragment;
    String payload;
    boolean success;

    public SendMessageRunnable(GameDetailView fragment, String payload, boolean success) {
        this.fragment = fragment;
        this.payload = payload;
        this.success = success;
    }

    public final void run() {
        if (this.success) {
            Message message = new Message();
            message.what = 102;
            message.obj = this.payload;
            this.fragment.uiHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 103;
            message.obj = this.payload;
            this.fragment.uiHandler.sendMessage(message);
        }
    }
}
