/*
 * Confirms an integration download from a dialog by running IntegrationDownloadTask on a new
 * thread for the stored row.
 */
package com.velvovio.wogame.download;

import android.content.DialogInterface;

/**
 * 积分下载确定点击
 *
 */
final class ConfirmDownloadClickListener implements DialogInterface.OnClickListener {
    private final int position;
    final GameListView3 controller;

    ConfirmDownloadClickListener(GameListView3 controller2, int pos) {
        this.controller = controller2;
        this.position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A position of -1 stands for no row, so the button then does nothing.
        if (this.position != -1) {
            new Thread(new IntegrationDownloadTask(this.controller, this.position)).start();
        }
    }
}
