/*
 * Click handler for the installed tab. It moves the ViewPager to page 2 without animation, unless
 * currentTab is already 3 or AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class HadInstallTabClickListener implements View.OnClickListener {
    final GameManagerView manager;

    HadInstallTabClickListener(GameManagerView manager) {
        this.manager = manager;
    }

    public final void onClick(View view) {
        if (this.manager.currentTab != 3 && AppConstants.flagR) {
            this.manager.viewPager.setCurrentItem(2, false);
        }
    }
}
