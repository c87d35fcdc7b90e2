package com.velvovio.wogame.center;

import com.velvovio.wogame.app.AppConstants;

/**
 * Background loop that asks the handler every 5 seconds to advance the search hint.
 */
final class RefreshLoopRunnable implements Runnable {
  final CenterFragment host;

  RefreshLoopRunnable(CenterFragment host) {
    this.host = host;
  }

  @Override
  public final void run() {
    while (true) {
      // The stop flag is checked only once per pass, so stopping can take up to one 5-second sleep
      // to take effect.
      if (AppConstants.flagS) {
        break;
      }
      try {
        Thread.sleep(5000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      host.handler.sendEmptyMessage(4);
    }

  }
}
