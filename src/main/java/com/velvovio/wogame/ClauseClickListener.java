/*
 * A click on the clause view asks the registration activity to build and show its registration
 * clause dialog.
 */
package com.velvovio.wogame;

import android.view.View;

final class ClauseClickListener implements android.view.View.OnClickListener {
    final RegistActivity activity;

    ClauseClickListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.buildRegistClauseDialog();
    }
}
