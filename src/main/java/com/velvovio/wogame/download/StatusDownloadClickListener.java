/*
 * Handles the download icon on a game detail list item, and does nothing unless the game's
 * clickbale entry reads as true. Outside a game-package intent, it runs the same integration,
 * login, Wi-Fi and isDownloading checks as DownloadClickListener, ending in pollTask or in a
 * dialog that holds it. Inside a game-package intent, a NODOWNLOAD status first checks login and
 * AppConstants.orderStatus, which lead to a refresh, an order dialog or those same network checks.
 * Any other status goes straight to the Wi-Fi checks.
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
 * list项List[下载]图标 事件
 * 下载或是暂停事件
 */
final class StatusDownloadClickListener implements View.OnClickListener {
    final GameDetailView fragment;
    /**
     * status is fixed at construction and is only read in the game-package branch.
     */
    String status;

    public StatusDownloadClickListener(GameDetailView fragment, String status) {
        this.fragment = fragment;
        this.status = status;
    }

    public final void onClick(View view) {
        // Boolean.valueOf gives true only for the text "true" in any letter case, so a missing
        // entry, turned into "null", gives false.
        if (Boolean.valueOf(String.valueOf(fragment.gameInfo.get("clickbale")))) {
            if (!GameDetailActivity.isGamePackageIntent) {
                if (GameDetailActivity.isIntegrationIntent) {
                    // On the integration path, a logged-out user gets the no-integration dialog
                    // before any connection check is made.
                    if (AppConstants.isLogin) {
                        // Off Wi-Fi with no download running, the confirm or order dialog is
                        // handed pollTask to run later. Otherwise pollTask starts at once on a new
                        // thread.
                        if (!PhoneBaseUtil.isWifiConnected(fragment.activity)) {
                        	if( !AppConstants.isDownloading ){
            					 // One fixed userText value chooses the order dialog over the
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
                    // Off Wi-Fi, a logged-out user still gets a confirm dialog, with the no-login
                    // message. On Wi-Fi, login is not checked at all.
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
                // A game that has not been downloaded needs a logged-in user; if logged out, the
                // login dialog is shown instead.
                if (DownloadState.NODOWNLOAD.toString().equals(status)) {
                    if (AppConstants.isLogin) {
                        // orderStatus 0 shows the progress dialog and runs refreshTask on a new
                        // thread, 1 shows the order dialog, and any other value goes on to the
                        // network checks.
                        if (AppConstants.orderStatus == 0) {
                            fragment.progressDialog.show();
                            new Thread(fragment.refreshTask).start();
                        } else if (AppConstants.orderStatus == 1) {
                            fragment.buildOrderDialog();
                        } else {
                            if (!PhoneBaseUtil.isWifiConnected(fragment.activity)) {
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
                                new Thread(fragment.pollTask).start();
                            }
                        }
                    } else {
                        fragment.buildLoginDialog();
                    }
                } else {
                    // Any other status skips the login and order checks and goes straight to the
                    // network checks.
                    if (!PhoneBaseUtil.isWifiConnected(fragment.activity)) {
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
                        new Thread(fragment.pollTask).start();
                    }
                }
            }
        }
    }
}
