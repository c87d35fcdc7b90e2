/*
 * A Runnable that calls checkOrderUser on the push activity on whatever thread runs it.
 */
package com.velvovio.wogame;

final class DeferredInitTask implements Runnable {
    final PushActivity activity;

    DeferredInitTask(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        activity.checkOrderUser();
    }
}
