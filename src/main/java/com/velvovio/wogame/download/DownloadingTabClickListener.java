/*
 * Click handler for the downloading tab. It moves the ViewPager to page 0 without animation,
 * unless currentTab is already 1 or AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class DownloadingTabClickListener implements View.OnClickListener {
    final GameManagerView manager;

    DownloadingTabClickListener(GameManagerView manager) {
        this.manager = manager;
    }

    public final void onClick(View view) {
        if (this.manager.currentTab != 1 && AppConstants.flagR) {
            this.manager.viewPager.setCurrentItem(0, false);
        }
    }
}
