/*
 * Click handler that picks which panel the activity shows from the shared AppConstants.flagQ:
 * showCenter when it is set, otherwise showRight.
 */
package com.velvovio.wogame.center;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class PanelToggleListener implements View.OnClickListener {
    final CenterFragment host;

    PanelToggleListener(CenterFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (AppConstants.flagQ) {
            host.activity.showCenter();
        } else {
            host.activity.showRight();
        }
    }
}
