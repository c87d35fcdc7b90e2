/*
 * Turns broadcasts into work for a DownloadListView3. Package install and removal each start a new
 * thread running the host's scanTask. Download status actions reach the host's handler as Messages
 * with distinct what codes.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baidu.mobstat.StatService;

/**
 * 广播接收器
 */
final class DownloadReceiver2 extends BroadcastReceiver {
    final DownloadListView3 host;

    DownloadReceiver2(DownloadListView3 downloadlistview3) {
        super();
        this.host = downloadlistview3;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // The intent's extras travel on the message, so the handler sees whatever the sender put
        // in the broadcast.
        Message message = new Message();
        message.setData(bundle);

        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            new Thread(host.scanTask).start();

            // A package broadcast's data string reads package:<name>, so cutting the first 8
            // characters leaves the name. For example, package:com.example.game gives
            // com.example.game, which is then logged as a gamesetup event.
            String addPkgName = intent.getDataString().substring(8, intent.getDataString().length());
            StatService.onEvent(host.activity, "gamesetup", addPkgName);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            new Thread(host.scanTask).start();
        } else if (intent.getAction().equals("velvovio.download_faild")) {
            // Status codes are faild 101, stop 108, pause 107 and success 100, and each keeps the
            // intent's extras.
            message.what = 101;
            host.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_stop")) {
            message.what = 108;
            host.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_pause")) {
            message.what = 107;
            host.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_success")) {
            message.what = 100;
            host.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.continue")) {
            String gameid = intent.getStringExtra("gameid");
            String progressVal = intent.getStringExtra("progress");

            // Only gameid and progress go on, in a fresh Bundle that replaces the extras set
            // above.
            message.what = 110;
            Bundle data = new Bundle();
            data.putString("gameid", gameid);
            data.putString("progress", progressVal);
            message.setData(data);

            host.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_pausetostop")) {
            String gameid = intent.getStringExtra("gameid");
            String filename = intent.getStringExtra("gamename");

            // This case sends its own Message with code 109, holding just gameid and gamename.
            Message msg = new Message();

            Bundle data = new Bundle();
            data.putString("gameid", gameid);
            data.putString("gamename", filename);
            msg.setData(data);
            msg.what = 109;

            host.handler.sendMessage(msg);
        }
    }
}
