/*
 * Runs on its own thread and only posts messages, leaving the pager moves to AdScrollHandler on
 * that handler's thread.
 */
package com.velvovio.wogame.gamelist;

import android.os.Handler;

import com.velvovio.wogame.app.AppConstants;

/**
 * Ticks every 5 s, posting message 0 to AdScrollHandler until AppConstants.flagS becomes
 * true.
 */
final class AdScrollTimer implements Runnable {
    final GamePackageListAdapter adapter;

    private final Handler handler;

    AdScrollTimer(GamePackageListAdapter outer, Handler advHandler) {
        adapter = outer;
        handler = advHandler;
    }

    @Override
    public final void run() {
        // The first message goes out only after the first sleep. The flag is checked before each
        // sleep, so setting it mid-sleep still lets one more message through, and an interrupt is
        // printed without ending the loop.
        while (!AppConstants.flagS) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }
}
