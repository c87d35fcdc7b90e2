/*
 * Handles clicks on a game detail download control. It starts fragment.pollTask only when the
 * game's gamestatus equals DownloadState.ONPAUSE, and otherwise sends 104 to fragment.uiHandler.
 * Whether the task starts at once or only after a dialog depends on
 * GameDetailActivity.isIntegrationIntent, login state, Wi-Fi and AppConstants.isDownloading.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

/**
 * 下载状态点击下载事件
 */
final class DownloadClickListener implements View.OnClickListener {

    final GameDetailView fragment;

    DownloadClickListener(GameDetailView fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // gamestatus is compared as text, so a missing entry becomes "null" and takes the else
        // branch.
        if (DownloadState.ONPAUSE.toString().equals(String.valueOf(fragment.gameInfo.get("gamestatus")))) {
            // On the integration path, a logged-out user gets the no-integration dialog before any
            // connection check is made.
            if (GameDetailActivity.isIntegrationIntent) {
                if (AppConstants.isLogin) {
                    // Off Wi-Fi with no download running, the user must confirm through a dialog
                    // that is handed pollTask. If a download is already running, or the phone is
                    // on Wi-Fi, pollTask starts straight away on a new thread.
                    if (!PhoneBaseUtil.isWifiConnected(fragment.activity)) {
                    	if( !AppConstants.isDownloading ){
        					 // One fixed userText value gets the order dialog instead of the
        					 // confirm dialog.
        					 if("\u6e56\u5317".equals(AppConstants.userText)){
        						 OrderDialogHelper.showUsesrOrderDialog(fragment.activity, fragment.pollTask);
        					 }else{
        						 new DetermineDownloadDialog(fragment.activity, fragment.activity.getResources().getString(R.string.dialog_determine_download_login_message), fragment.pollTask).show();
        					 }
        				}else{
        					new Thread(fragment.pollTask).start();
        				}

                    } else {
                        new Thread(fragment.pollTask).start();
                    }
                } else {
                    fragment.buildDownloadNoIntegrationDialog();
                }
            } else {
                // The non-integration path checks Wi-Fi first. Off Wi-Fi, a logged-out user still
                // gets a confirm dialog, with the no-login message text; on Wi-Fi, login is not
                // checked.
                if (!PhoneBaseUtil.isWifiConnected(fragment.activity)) {
                    if (AppConstants.isLogin) {
                    	if( !AppConstants.isDownloading ){
       					 if("\u6e56\u5317".equals(AppConstants.userText)){
       						 OrderDialogHelper.showUsesrOrderDialog(fragment.activity, fragment.pollTask);
       					 }else{
       						 new DetermineDownloadDialog(fragment.activity, fragment.activity.getResources().getString(R.string.dialog_determine_download_login_message), fragment.pollTask).show();
       					 }
       				}else{
       					new Thread(fragment.pollTask).start();
       				}
                        
                    } else {
                        new DetermineDownloadDialog(fragment.activity, fragment.activity.getResources().getString(R.string.dialog_determine_download_nologin_message), fragment.pollTask).show();
                    }
                } else {
                    new Thread(fragment.pollTask).start();
                }
            }
        } else {
            fragment.uiHandler.sendEmptyMessage(104);
        }
    }
}
