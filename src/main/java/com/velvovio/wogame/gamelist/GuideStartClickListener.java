/*
 * Forwards a tap on the guide's start text to the GuidePagerAdapter handler as an empty message
 * with what 0.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class GuideStartClickListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideStartClickListener(GuidePagerAdapter guidepageradapter) {
        adapter = guidepageradapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.handler.sendEmptyMessage(0);
    }
}
