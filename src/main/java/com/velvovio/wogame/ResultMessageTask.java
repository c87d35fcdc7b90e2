/*
 * Posts content to ClassificationDetailActivity's handler, as obj of message 102 on success or 103
 * on failure.
 */
package com.velvovio.wogame;

import android.os.Message;

final class ResultMessageTask implements Runnable {
    final ClassificationDetailActivity activity;
    String content;
    boolean success;

    public ResultMessageTask(ClassificationDetailActivity activity, String content, boolean success) {
        this.activity = activity;
        this.content = content;
        this.success = success;
    }

    @Override
    public final void run() {
        // A fresh Message is built on each run, so the same task can be run more than once.
        if (success) {
            Message message = new Message();
            message.what = 102;
            message.obj = content;
            activity.handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 103;
            message.obj = content;
            activity.handler.sendMessage(message);
        }
    }
}
