/*
 * Handles the download button of a GameListAdapter3 row. onClick uses login state, Wi-Fi and
 * AppConstants flags to choose one of three paths: run downloadTask at once on a new thread, ask
 * for confirmation first, or offer login. downloadTask is a ClickDownloadTask, and it calls back
 * into fetchDownloadUrl. fetchDownloadUrl sends the request and reports the outcome to handler:
 * what 3 with a Bundle of game details on success, what 4 on failure. The row map in adapter.items
 * is shared state, and its clickbale entry blocks taps while a request is running.
 */
package com.velvovio.wogame.gamelist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.OrderDialogHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.DetermineDownloadDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 控制游戏直接下载
 */
final class DownloadClickListener4 implements View.OnClickListener {
    /**
     * Supplies the row maps and the context used for preferences, dialogs and starting activities.
     */
    final GameListAdapter3 adapter;
    /**
     * Receives every result message. The messages are sent from the worker thread and handled on
     * the thread this Handler is bound to.
     */
    Handler handler;
    String extra;
    boolean busy;
    Runnable downloadTask;
    String tag;

    /**
     * Row this listener was built for. Both methods and the task read adapter.items at this index.
     */
    int position;

    DownloadClickListener4(GameListAdapter3 gamegridadapter3, int i, String s, Handler handler1) {
        adapter = gamegridadapter3;
        tag = "";
        busy = false;
        // One task per listener, so the direct path and both dialog paths run the same instance.
        downloadTask = new ClickDownloadTask(this);
        position = i;
        handler = handler1;
        extra = s;
    }

    /**
     * Runs on the worker thread that executes downloadTask, because the HTTP call blocks. If the
     * reply is not JSON, it returns the empty object created here; otherwise it returns the parsed
     * reply.
     */
    final JSONObject fetchDownloadUrl(int i) {
        JSONObject jsonobject = new JSONObject();
        String s = String.valueOf(((Map) adapter.items.get(i)).get("gameid"));
        Map map = new java.util.HashMap();
        map.put("gameid", s);
        map.put("customerid", PhoneBaseUtil.getShareData(adapter.context, "customerid"));
        map.put("mobile", AppConstants.phoneNumber);
        map.put("pp", PhoneBaseUtil.getDeviceModel());
        map.put("jx", PhoneBaseUtil.getDeviceProductCompany());
        map.put("appchannel", AppConstants.versionCode);
        // serverid selects the server operation. pp and jx carry the device model and maker from
        // PhoneBaseUtil.
        map.put("serverid", "getGameDownPathC");

        String responseText = HttpUtils.sendHttpEncodeMsg(map);

        JSONTokener jsontokener = new JSONTokener(responseText);
        try {
            jsonobject = new JSONObject(jsontokener);
            // Any nonzero result counts as an error. The desc text goes to the handler as obj with
            // what 4, while the parse-failure path below puts its error in a Bundle.
            if (jsonobject.getInt("result") != 0) {
                String s1 = jsonobject.getString("desc");
                Message message = handler.obtainMessage(4, s1);
                handler.sendMessage(message);
                Log.e("send getGameDownPathC error", s1);
            } else {

                String s2;
                // downurl is relative and gets one of two fixed base URLs, chosen by
                // AppConstants.isDownloading. For example, a downurl of a/b.apk becomes the chosen
                // base followed by a/b.apk.
                if (AppConstants.isDownloading) {
                    s2 = (new StringBuilder("http://www.freeflow.example/")).append(jsonobject.getString("downurl")).toString();
                } else {
                    s2 = (new StringBuilder("http://www.portal.example/")).append(jsonobject.getString("downurl")).toString();
                }

                Bundle bundle = new Bundle();
                bundle.putString("gamestatus", String.valueOf(((Map) adapter.items.get(position)).get("gamestatus")));
                bundle.putString("gamename", String.valueOf(((Map) adapter.items.get(position)).get("gamename")));
                bundle.putString("packagename", String.valueOf(((Map) adapter.items.get(position)).get("packagename")));
                bundle.putString("waplogo", String.valueOf(((Map) adapter.items.get(position)).get("waplogo")));
                bundle.putString("gamesize", String.valueOf(((Map) adapter.items.get(position)).get("gamesize")));
                bundle.putString("gametypesname", String.valueOf(((Map) adapter.items.get(position)).get("gametypesname")));
                bundle.putString("gameid", String.valueOf(((Map) adapter.items.get(position)).get("gameid")));
                bundle.putString("downurl", s2);
                // The isHaveIntegration and integration keys are added only for logged-in users,
                // so for anyone else the Bundle has neither key.
                if (AppConstants.isLogin) {
                    bundle.putBoolean("isHaveIntegration", true);
                    bundle.putString("integration", String.valueOf(((Map) adapter.items.get(position)).get("integration")));
                }
                Message message1 = new Message();
                message1.setData(bundle);
                message1.what = 3;
                handler.sendMessage(message1);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            Bundle bundle1 = new Bundle();
            bundle1.putString("gameid", String.valueOf(((Map) adapter.items.get(position)).get("gameid")));
            bundle1.putString("errorStr", "\u83B7\u53D6\u4E0B\u8F7D\u5730\u5740\u5931\u8D25");
            Message message2 = new Message();
            message2.what = 4;
            message2.setData(bundle1);
            handler.sendMessage(message2);
        }
        return jsonobject;
    }

    @Override
    public final void onClick(View view) {
        // Boolean.valueOf is true only for the text true. A row whose clickbale is false, or
        // absent, ignores the tap; String.valueOf turns an absent value into the text null.
        if (Boolean.valueOf(String.valueOf(((Map) adapter.items.get(position)).get("clickbale")))) {
            // A logged-in user on Wi-Fi, or a logged-in user with isDownloading set, starts the
            // task at once. A logged-in user on mobile data without isDownloading is asked to
            // confirm first.
            if (AppConstants.isLogin) {
                if (!PhoneBaseUtil.isWifiConnected(adapter.context)) {
                    if (!AppConstants.isDownloading) {
                        // When userText equals this literal, the user gets the order dialog
                        // instead of the generic confirmation. Both dialogs receive downloadTask.
                        if ("湖北".equals(AppConstants.userText)) {
                            OrderDialogHelper.showUsesrOrderDialog(adapter.context, downloadTask);
                        } else {
                            new DetermineDownloadDialog(adapter.context, adapter.context.getResources().getString(R.string.dialog_determine_download_login_message), downloadTask).show();
                        }
                    } else {
                        (new Thread(downloadTask)).start();
                    }
                } else {
                    (new Thread(downloadTask)).start();
                }
            } else {
                // For a user who is not logged in, the positive button opens RegistActivity and
                // the negative button starts the download anyway.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(adapter.context);
                builder.setTitle(R.string.notice_dialog_title);
                builder.setMessage(R.string.no_login_no_integration);
                builder.setPositiveButton(R.string.login_button_title, new LoginDialogListener(this));
                builder.setNegativeButton(R.string.game_download_text, new DownloadDialogListener(this));
                AlertDialog alertdialog = builder.create();
                // The dialog is not shown while the activity is finishing, because its window may
                // already be gone.
                if (!adapter.context.isFinishing()) {
                    alertdialog.show();
                }
            }
        }
    }
}
