/*
 * Turns the status codes a DownloadThread posts into visible effects, on the thread that built
 * that DownloadThread: 0 refreshes the progress notification, 1 finishes a download, 2 reports a
 * failure, 3 a pause and 4 a removal. It reads game details and notification objects straight from
 * the DownloadThread's fields. It reaches the notification manager, local broadcast manager and
 * notify-id map through the owning service. Codes 1 to 4 forward the message's Bundle as broadcast
 * extras so receivers can tell which game changed; any other code is ignored.
 */
package com.velvovio.wogame.service;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.R;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.Random;

final class DownloadHandler extends Handler {

    /**
     * The download whose fields are read when each message is handled, so code 0 shows the latest
     * progress rather than a value carried in the message.
     */
    final DownloadThread thread;

    DownloadHandler(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Intent intent;

        switch (msg.what) {
            // 正在下载
            case 0:
                // The bar's maximum is 100 because progress is a whole percentage, e.g. 500,000 of
                // 2,000,000 bytes shows 25.
                thread.remoteViews.setProgressBar(R.id.noti_view_progress, 100, thread.progress, false);
                thread.remoteViews.setTextViewText(R.id.noti_view_download_text, thread.gameName + "正在下载" + thread.progress + "%");
                thread.notification.contentView = thread.remoteViews;
                // Reusing notificationId replaces the earlier progress notification instead of
                // adding a new one on every tick.
                thread.service.notificationManager.notify(thread.notificationId, thread.notification);
                break;

            // 下载完成
            case 1:
                thread.service.notificationManager.cancel(thread.notificationId);// 移除之前的进度通知

                // The finish notification gets its own random id in 0..999, separate from the
                // progress one; it is stored in downloadNotifyIds under the package name further
                // down.
                Random random = new Random();
                int nextI = random.nextInt(1000);
                // The path repeats DownloadThread's save folder and file name, wogame/file/ plus
                // gameName plus .apk, under FileHelper.sdcardPath().
                PhoneBaseUtil.sendDownloadFinishNotification(thread.service, FileHelper.sdcardPath() + "wogame/file/" + thread.gameName + ".apk" ,
                		thread.service.getResources().getString(R.string.game_setup_note), thread.gameName, nextI);

                // Games that award integration get this extra broadcast in addition to the general
                // success broadcast sent below.
                if (thread.hasIntegration) {
                    intent = new Intent("velvovio.download_success_integration");
                    intent.putExtras(msg.getData());
                    thread.service.localBroadcastManager.sendBroadcast(intent);
                }

                // 写数据库
                if (GameDatabaseUtil.queryOneMessage(thread.service,
                		thread.gameId, "t_wogame") == null) {
                    // No row for this gameId yet, so one is inserted. Both branches build the same
                    // columns and differ only in the final call, so the row is created or
                    // overwritten by gameId. gameId must be numeric text: Integer.valueOf throws
                    // NumberFormatException otherwise, and nothing here catches it.
                    ContentValues contentValuesx = new ContentValues();
                    contentValuesx.put("_id", Integer
                            .valueOf(thread.gameId));
                    contentValuesx.put("gamename",
                    		thread.gameName);
                    contentValuesx.put("packagename",
                    		thread.packageName);
                    contentValuesx.put("imageurl",
                    		thread.logoUrl);
                    contentValuesx.put("apksize",
                    		thread.gameSize);
                    contentValuesx.put("gametype",
                    		thread.gameTypes);
                    // isgetintegration is stored as the text "true" or "false", and integration as
                    // an empty string when the game has none.
                    if (thread.hasIntegration) {
                        contentValuesx.put("isgetintegration",
                                "true");
                        contentValuesx.put("integration",
                        		thread.integration);
                    } else {
                        contentValuesx.put("isgetintegration",
                                "false");
                        contentValuesx.put("integration",
                                "");
                    }
                    GameDatabaseUtil.insert(thread.service, contentValuesx,
                            "t_wogame");
                } else {
                    // A row already exists, so the same values overwrite it through an update
                    // keyed on gameId.
                    ContentValues contentValuesx = new ContentValues();
                    contentValuesx.put("_id", Integer
                            .valueOf(thread.gameId));
                    contentValuesx.put("gamename",
                    		thread.gameName);
                    contentValuesx.put("packagename",
                    		thread.packageName);
                    contentValuesx.put("imageurl",
                    		thread.logoUrl);
                    contentValuesx.put("apksize",
                    		thread.gameSize);
                    contentValuesx.put("gametype",
                    		thread.gameTypes);
                    if (thread.hasIntegration) {
                        contentValuesx.put("isgetintegration",
                                "true");
                        contentValuesx.put("integration",
                        		thread.integration);
                    } else {
                        contentValuesx.put("isgetintegration",
                                "false");
                        contentValuesx.put("integration",
                                "");
                    }
                    GameDatabaseUtil.update(thread.service, thread.gameId,
                            contentValuesx, "t_wogame");
                }
                intent = new Intent("velvovio.download_success");
                intent.putExtras(msg.getData());
                // Maps the package name to the finish notification's id chosen above.
                thread.service.downloadNotifyIds.put(thread.packageName, nextI);
                thread.service.localBroadcastManager.sendBroadcast(intent);
                // Records a statistics event named gamedownloadfinish, tagged with the game name.
                StatService.onEvent(thread.service, "gamedownloadfinish",
                		thread.gameName);
                break;

            // 下载异常
            case 2:
                if (thread.notificationId != 0) {
                    thread.service.notificationManager.cancel(thread.notificationId);
                }
                // The Bundle carries gameid and the download_net_error text set in
                // DownloadThread's catch block.
                intent = new Intent("velvovio.download_faild");
                intent.putExtras(msg.getData());
                thread.service.localBroadcastManager.sendBroadcast(intent);
                break;

            // 暂停
            case 3:
                // Pause and removal both drop the progress notification. Their Bundles carry
                // gamestatus: ONPAUSE here and NODOWNLOAD for code 4.
                thread.service.notificationManager.cancel(thread.notificationId);
                intent = new Intent("velvovio.download_pause");
                intent.putExtras(msg.getData());
                thread.service.localBroadcastManager.sendBroadcast(intent);
                break;

            // 删除
            case 4:
                // For code 4, DownloadThread has already deleted the partial apk before sending
                // this message.
                thread.service.notificationManager.cancel(thread.notificationId);
                intent = new Intent("velvovio.download_stop");
                intent.putExtras(msg.getData());
                thread.service.localBroadcastManager.sendBroadcast(intent);
                break;
        }
    }
}
