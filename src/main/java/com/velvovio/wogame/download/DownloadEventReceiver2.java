/*
 * Turns download and package broadcasts into Message objects for the controller's messageHandler,
 * so the work is done by that handler rather than here. The intent action decides msg.what, and
 * most actions pass the intent extras along as the message data. Install and uninstall also put
 * the package name in obj. The APK-deleted action is handled differently: it edits the
 * controller's gameList directly and redraws it without sending any message.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

import java.util.Map;

/**
 * 安装组件中下载操作的接收类
 */
final class DownloadEventReceiver2 extends BroadcastReceiver {
    final GameListView3 controller;

    DownloadEventReceiver2(GameListView3 controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle appData = intent.getExtras();
        Message msg = new Message();
        msg.setData(appData);
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            msg.what = 102;
            // PACKAGE_ADDED data is a package URI, and the first 8 characters ("package:") are cut
            // off, so "package:com.example.game" yields "com.example.game".
            msg.obj = intent.getDataString().substring(8, intent.getDataString().length());
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            // Code 103 uses the same prefix trim as code 102, giving the name of the removed
            // package.
            msg.what = 103;
            msg.obj = intent.getDataString().substring(8, intent.getDataString().length());
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.download_faild")) {
            msg.what = 101;
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.download_stop")) {
            msg.what = 108;
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.download_pause")) {
            msg.what = 107;
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.download_success")) {
            msg.what = 100;
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.continue")) {
            // The continue action replaces the copied extras with a bundle that holds only gameid
            // and progress, sent as code 110.
            String gameID = intent.getStringExtra("gameid");
            String progress = intent.getStringExtra("progress");
            msg.what = 110;
            Bundle bundle = new Bundle();
            bundle.putString("gameid", gameID);
            bundle.putString("progress", progress);
            msg.setData(bundle);
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.download_pausetostop")) {
            String gameID2 = intent.getStringExtra("gameid");
            String gameName = intent.getStringExtra("gamename");
            // Pause-to-stop builds a fresh Message instead of reusing msg, carrying only gameid
            // and gamename under code 109.
            Message stopMsg = new Message();
            Bundle stopData = new Bundle();
            stopData.putString("gameid", gameID2);
            stopData.putString("gamename", gameName);
            stopMsg.setData(stopData);
            stopMsg.what = 109;
            this.controller.messageHandler.sendMessage(stopMsg);
        } else if (intent.getAction().equals("velvovio.download_success_integration")) {
            msg.what = 111;
            this.controller.messageHandler.sendMessage(msg);
        } else if (intent.getAction().equals("velvovio.apk_delete")) {
            String gameID3 = intent.getStringExtra("gameid");
            int j = 0;
            // Linear search for the first row whose gameid matches; that row's status is reset to
            // NODOWNLOAD and the list is redrawn. If no row matches, nothing changes.
            while (true) {
                if (j >= this.controller.gameList.size()) {
                    break;
                } else if (String.valueOf(((Map) this.controller.gameList.get(j)).get("gameid")).equals(gameID3)) {
                    ((Map) this.controller.gameList.get(j)).put("gamestatus", DownloadState.NODOWNLOAD.toString());
                    this.controller.refreshList();
                    break;
                } else {
                    j++;
                }
            }
        }
    }
}
