/*
 * Click handler that opens the search screen from the fragment's activity, without extras,
 * whichever view was clicked.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.SearchActicity;

final class OpenSearchListener implements View.OnClickListener {
  final CenterFragment host;

  OpenSearchListener(CenterFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View v) {
    host.activity.startActivity(new Intent(host.activity, SearchActicity.class));
  }
}
