/*
 * Download button logic for RankingListAdapter rows whose game is new, paused or needs an update.
 * onClick checks Wi-Fi first, then login and AppConstants flags. It either starts a
 * StartDownloadTask on a new thread or shows a DetermineDownloadDialog or the order dialog, each
 * holding that task. The task calls fetchDownloadUrl, which reports to handler with what 3 and a
 * Bundle of row details on success, or what 4 on failure. The row map's clickbale entry is shared
 * with the task to block repeat taps.
 */
package com.velvovio.wogame.gamelist;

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

final class DownloadStartClickListener
        implements android.view.View.OnClickListener {

	Handler handler;
	/**
	 * Icon URL that getView built for this row.
	 */
	String iconUrl;
	Runnable downloadTask;
	final RankingListAdapter adapter;
	/**
	 * Index into adapter.items, fixed at bind time. The task and both methods read the row at this
	 * index.
	 */
	int position;

   DownloadStartClickListener(RankingListAdapter rankinglistadapter, int i, String s, Handler handler1) {
        adapter = rankinglistadapter;
        // One task per listener, shared by the immediate path and the confirmation dialogs.
        downloadTask = new StartDownloadTask(this);
        position = i;
        handler = handler1;
        iconUrl = s;
    }

    /**
     * Called by StartDownloadTask on a worker thread because the HTTP call blocks, and results
     * reach the UI only through handler. If the reply is not JSON, it returns an empty object.
     */
    final JSONObject fetchDownloadUrl(int i) {
        JSONObject jsonobject = new JSONObject();
        String s = String.valueOf(((Map) adapter.items.get(i)).get("gameid"));
        Map map = new java.util.HashMap();
        map.put("gameid", s);
        map.put("mobile", AppConstants.phoneNumber);
        map.put("customerid",  PhoneBaseUtil.getShareData(adapter.activity, "customerid"));
        map.put("pp", PhoneBaseUtil.getDeviceModel());
        map.put("jx", PhoneBaseUtil.getDeviceProductCompany());
        map.put("appchannel", AppConstants.versionCode);
        map.put("serverid", "getGameDownPathC");

        String responseText = HttpUtils.sendHttpEncodeMsg(map);
        JSONTokener jsontokener = new JSONTokener(responseText);
        try {
            jsonobject = new JSONObject(jsontokener);
            // A nonzero result sends the server's desc as the message obj with what 4 and also
            // logs it.
            if (jsonobject.getInt("result") != 0) {
                String s1 = jsonobject.getString("desc");
                Message message = handler.obtainMessage(4, s1);
                handler.sendMessage(message);
                Log.e("send getGameDownPathC error", s1);
            } else {

                String s2;
                // The relative downurl gets one of two fixed base URLs, chosen by
                // AppConstants.isDownloading, the same flag getView uses for icon URLs.
                if (AppConstants.isDownloading) {
                    s2 = (new StringBuilder("http://www.freeflow.example/")).append(jsonobject.getString("downurl")).toString();
                } else {
                    s2 = (new StringBuilder("http://www.portal.example/")).append(jsonobject.getString("downurl")).toString();
                }

                // No integration keys are added here, whatever the login state.
                Bundle bundle = new Bundle();
                bundle.putString("gamestatus", String.valueOf(((Map) adapter.items.get(position)).get("gamestatus")));
                bundle.putString("gamename", String.valueOf(((Map) adapter.items.get(position)).get("gamename")));
                bundle.putString("packagename", String.valueOf(((Map) adapter.items.get(position)).get("packagename")));
                bundle.putString("waplogo", String.valueOf(((Map) adapter.items.get(position)).get("waplogo")));
                bundle.putString("gamesize", String.valueOf(((Map) adapter.items.get(position)).get("gamesize")));
                bundle.putString("gametypesname", String.valueOf(((Map) adapter.items.get(position)).get("gametypesname")));
                bundle.putString("gameid", String.valueOf(((Map) adapter.items.get(position)).get("gameid")));
                bundle.putString("downurl", s2);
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
        // Same gate as the download grid: only the text true in clickbale lets the tap through. An
        // absent value reads as the text null and is ignored.
        if (Boolean.valueOf(String.valueOf(((Map) adapter.items.get(position)).get("clickbale")))) {
            // On Wi-Fi the download starts at once, whatever the login state. On mobile data, a
            // logged-in user with isDownloading set also starts at once.
            if (!PhoneBaseUtil.isWifiConnected(adapter.activity)) {
                if (AppConstants.isLogin) {
                    if (!AppConstants.isDownloading) {
                        // When userText equals this literal, the user gets the order dialog
                        // instead of the generic confirmation. Both dialogs carry downloadTask.
                        if ("湖北".equals(AppConstants.userText)) {
                            OrderDialogHelper.showUsesrOrderDialog(adapter.activity, downloadTask);
                        } else {
                            DetermineDownloadDialog determinedownloaddialog = new DetermineDownloadDialog(adapter.activity, adapter.activity.getResources().getString(R.string.dialog_determine_download_login_message), downloadTask);
                            determinedownloaddialog.show();
                        }
                    } else {
                        (new Thread(downloadTask)).start();
                    }
                } else {
                    // A user who is not logged in and on mobile data gets the same confirmation
                    // dialog, but with the no-login message.
                    DetermineDownloadDialog determinedownloaddialog1 = new DetermineDownloadDialog(adapter.activity, adapter.activity.getResources().getString(R.string.dialog_determine_download_nologin_message), downloadTask);
                    determinedownloaddialog1.show();
                }
            } else {
                (new Thread(downloadTask)).start();
            }
        }
    }
}
