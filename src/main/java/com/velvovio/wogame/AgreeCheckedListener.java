/*
 * Copies the checked state of a compound button into the registration activity's enabled flag each
 * time that state changes, so the activity can read it later.
 */
package com.velvovio.wogame;

import android.widget.CompoundButton;

final class AgreeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RegistActivity activity;

    AgreeCheckedListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.enabled = flag;
    }
}
