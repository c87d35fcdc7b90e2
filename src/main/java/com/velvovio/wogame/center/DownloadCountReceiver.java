/*
 * Broadcast receiver that keeps the center screen's download-count badge in step with the count
 * carried by a broadcast. The badge is shown with that count when it is positive and hidden
 * otherwise.
 */
package com.velvovio.wogame.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DownloadCountReceiver extends BroadcastReceiver {
  final CenterFragment host;

  DownloadCountReceiver(CenterFragment host) {
    this.host = host;
  }
  @Override
  public final void onReceive(Context context, Intent intent) {
    // The action is compared by string, so the broadcast must use exactly
    // "velvovio_downloadcount".
    if (intent.getAction().equals("velvovio_downloadcount")) {
      String downloadCount = intent.getStringExtra("download_count");
      // download_count arrives as a string and must parse as an int. A value of 0 or below hides
      // the badge.
      if (Integer.valueOf(downloadCount) > 0) {
        host.downloadCountTextView.setVisibility(View.VISIBLE);
        host.downloadCountTextView.setText(downloadCount);
      } else {
        host.downloadCountTextView.setVisibility(View.GONE);
      }
    }
  }
}
