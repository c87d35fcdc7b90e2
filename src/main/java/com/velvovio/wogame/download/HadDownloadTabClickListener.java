/*
 * Click handler for the downloaded tab. It moves the ViewPager to page 1 without animation, unless
 * currentTab is already 2 or AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class HadDownloadTabClickListener implements View.OnClickListener {
    final GameManagerView manager;

    HadDownloadTabClickListener(GameManagerView manager) {
        this.manager = manager;
    }

    public final void onClick(View view) {
        if (this.manager.currentTab != 2 && AppConstants.flagR) {
            this.manager.viewPager.setCurrentItem(1, false);
        }
    }
}
