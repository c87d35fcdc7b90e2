package com.velvovio.wogame.center;

import com.velvovio.wogame.app.AppConstants;

/**
 * Background loop that advances the search index every 5 seconds and asks the handler to refresh.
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
      host.searchIndex++;
      host.handler.sendEmptyMessage(4);
    }

  }
}
