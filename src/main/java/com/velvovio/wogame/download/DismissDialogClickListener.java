package com.velvovio.wogame.download;

import android.content.DialogInterface;

/**
 * 对话框的取消按钮监听器
 *
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Unused here; the listener only closes the dialog.
     */
    final GameListView3 controller;

    DismissDialogClickListener(GameListView3 controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
