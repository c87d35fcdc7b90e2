/*
 * Turns download and package broadcasts into messages for DownloadListView4's handler, so the list
 * reacts on the handler's thread rather than in the receiver. Each recognised action maps to a
 * fixed what code, for example download_success to 100 and PACKAGE_ADDED to 102, with the intent's
 * extras attached as message data. The apk_delete action differs: it edits owner.pendingGames
 * directly and calls refreshList without going through the handler.
 */
package com.velvovio.wogame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.velvovio.wogame.app.DownloadState;

import java.util.Map;

final class DownloadStatusReceiver extends BroadcastReceiver {

    final DownloadListView4 owner;

    DownloadStatusReceiver(DownloadListView4 downloadListView) {
        this.owner = downloadListView;
    }

    public final void onReceive(Context context, Intent intent) {
        // All extras are attached up front; the continue branch later replaces them with a Bundle
        // holding only gameid and progress.
        Bundle extras = intent.getExtras();
        Message message = new Message();
        message.setData(extras);
        // Actions are tested in order with equals on getAction(); an action that matches none of
        // them sends nothing.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            message.what = 102;
            // The data string has the form package:name, and substring(8) drops the
            // eight-character prefix, so package:com.example.game becomes com.example.game.
            message.obj = intent.getDataString().substring(8, intent.getDataString().length());
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_faild")) {
            message.what = 101;
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_stop")) {
            message.what = 108;
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_pause")) {
            message.what = 107;
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            message.what = 103;
            message.obj = intent.getDataString().substring(8, intent.getDataString().length());
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_success")) {
            message.what = 100;
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.continue")) {
            String gameId = intent.getStringExtra("gameid");
            String progress = intent.getStringExtra("progress");
            message.what = 110;
            Bundle data = new Bundle();
            data.putString("gameid", gameId);
            data.putString("progress", progress);
            message.setData(data);
            this.owner.handler.sendMessage(message);
        } else if (intent.getAction().equals("velvovio.download_pausetostop")) {
            String gameId = intent.getStringExtra("gameid");
            String gameName = intent.getStringExtra("gamename");
            // A fresh Message is built here, so this message carries only gameid and gamename, not
            // the intent's full extras.
            Message stopMessage = new Message();
            Bundle stopData = new Bundle();
            stopData.putString("gameid", gameId);
            stopData.putString("gamename", gameName);
            stopMessage.setData(stopData);
            stopMessage.what = 109;
            this.owner.handler.sendMessage(stopMessage);
        } else if (intent.getAction().equals("velvovio.apk_delete")) {
            String gameId = intent.getStringExtra("gameid");
            // This is a linear search by gameid. Only the first match is reset to NODOWNLOAD
            // before the list refreshes, and if nothing matches, nothing happens. Stored ids go
            // through String.valueOf, so a numeric id still matches its string form.
            for (int i = 0; i < this.owner.pendingGames.size(); i++) {
                if (String.valueOf(this.owner.pendingGames.get(i).get("gameid")).equals(gameId)) {
                    this.owner.pendingGames.get(i).put("gamestatus", DownloadState.NODOWNLOAD.toString());
                    this.owner.refreshList();
                    return;
                }
            }
        }
    }
}
