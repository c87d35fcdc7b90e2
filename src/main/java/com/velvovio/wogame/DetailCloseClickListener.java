/*
 * A click on the view closes the classification detail activity by finishing it.
 */
package com.velvovio.wogame;

import android.view.View;

final class DetailCloseClickListener implements android.view.View.OnClickListener {
    final ClassificationDetailActivity activity;

    DetailCloseClickListener(ClassificationDetailActivity classificationdetailactivity) {
        activity = classificationdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
