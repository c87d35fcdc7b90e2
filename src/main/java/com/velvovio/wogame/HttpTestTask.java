/*
 * A Runnable that runs HttpUtils.httpTest once on whatever thread executes it.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.util.HttpUtils;

final class HttpTestTask implements Runnable {
    final PushActivity activity;

    HttpTestTask(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        HttpUtils.httpTest();
    }
}
