/*
 * Handles a tap on a game row's download button: when the row is clickable it either starts the
 * download task on a new thread or first shows a confirmation dialog, depending on Wi-Fi, login
 * and the global downloading flag. The task, DownloadRunnable2, calls back into fetchDownloadUrl,
 * which asks the server for the game's download path. It reports the outcome to the shared handler
 * as message 3 with a bundle of game details, or as message 4 on failure. The position field is
 * shared with the task and indexes gameList directly, without the header offset that the other row
 * listeners subtract.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class DownloadClickListener5
  implements View.OnClickListener
{
  final SpecialTopicAdapter adapter;
  /**
   * Built once per listener; the same instance is either started on a thread or handed to the
   * dialogs.
   */
  Runnable downloadTask;
  Handler handler;
  String logoUrl;
  /**
   * Index into adapter.gameList itself, which is the row position minus one as passed by
   * SpecialTopicAdapter.
   */
  int position;

  DownloadClickListener5(SpecialTopicAdapter paramSpecialTopicAdapter, int paramInt, String paramString, Handler paramHandler)
  {
    this.adapter = paramSpecialTopicAdapter;
    this.downloadTask = new DownloadRunnable2(this);
    this.position = paramInt;
    this.handler = paramHandler;
    this.logoUrl = paramString;
  }

  final JSONObject fetchDownloadUrl(int paramInt)
  {
    // Stays an empty object if the reply fails to parse, so the method never returns null.
    JSONObject localJSONObject = new JSONObject();
    String str1 = String.valueOf(((Map)this.adapter.gameList.get(paramInt)).get("gameid"));
    HashMap localHashMap = new HashMap();
    localHashMap.put("gameid", str1);
    localHashMap.put("mobile", AppConstants.phoneNumber);
    localHashMap.put("customerid", PhoneBaseUtil.getShareData(this.adapter.activity, "customerid"));
    localHashMap.put("pp", PhoneBaseUtil.getDeviceModel());
    localHashMap.put("jx", PhoneBaseUtil.getDeviceProductCompany());
    localHashMap.put("appchannel", AppConstants.versionCode);
    localHashMap.put("serverid", "getGameDownPathC");
    // Blocks until the server replies, which is why onClick starts the task on a new thread in its
    // direct paths.
    String str2 = HttpUtils.sendHttpEncodeMsg(localHashMap);
    JSONTokener localJSONTokener = new JSONTokener(str2);
    try
    {
      JSONObject localJSONObject2 = new JSONObject(localJSONTokener);
      localJSONObject = localJSONObject2;
      // Any non-zero result is a server-side refusal: the desc text goes to the handler as message
      // 4 with the string as obj, whereas the JSON-failure path below puts its data in a bundle.
      if (localJSONObject.getInt("result") != 0)
      {
        String str3 = localJSONObject.getString("desc");
        Message localMessage2 = this.handler.obtainMessage(4, str3);
        this.handler.sendMessage(localMessage2);
        Log.e("send getGameDownPathC error", str3);
      }
      else
      {
        String str4 = "http://portal.example/";
        // The base host follows the global free-flow flag, the same choice SpecialTopicAdapter
        // makes for logos; for example, a downurl of game/a.apk becomes the chosen base followed
        // by game/a.apk.
        if (AppConstants.isDownloading)
          str4 = "http://flow.example/";
        String str5 = String.valueOf(str4) + localJSONObject.getString("downurl");
        // Carries everything the handler needs for message 3, so it does not have to look the row
        // up again; every value passes through String.valueOf, so a missing key arrives as the
        // text null.
        Bundle localBundle1 = new Bundle();
        localBundle1.putString("gamestatus", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("gamestatus")));
        localBundle1.putString("gamename", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("gamename")));
        localBundle1.putString("packagename", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("packagename")));
        localBundle1.putString("waplogo", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("waplogo")));
        localBundle1.putString("gamesize", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("gamesize")));
        localBundle1.putString("gametypesname", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("gametypesname")));
        localBundle1.putString("gameid", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("gameid")));
        localBundle1.putString("downurl", str5);
        Message localMessage3 = new Message();
        localMessage3.setData(localBundle1);
        localMessage3.what = 3;
        this.handler.sendMessage(localMessage3);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      Bundle localBundle2 = new Bundle();
      localBundle2.putString("gameid", String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("gameid")));
      localBundle2.putString("errorStr", "获取下载地址失败");
      Message localMessage1 = new Message();
      localMessage1.what = 4;
      localMessage1.setData(localBundle2);
      this.handler.sendMessage(localMessage1);
    }
    return localJSONObject;
  }

  public final void onClick(View paramView)
  {
    // A missing or non-true clickbale value reads as false, so the tap is ignored;
    // DownloadRunnable2 clears this flag while a fetch runs, which blocks repeat taps on the same
    // row.
    if (Boolean.valueOf(String.valueOf(((Map)this.adapter.gameList.get(this.position)).get("clickbale"))).booleanValue())
    {
      // On Wi-Fi the task starts at once; off Wi-Fi the user usually confirms first.
      if (!PhoneBaseUtil.isWifiConnected(this.adapter.activity))
      {
        if (AppConstants.isLogin)
        {
          // When the free-flow flag is set, a logged-in user skips the dialog; otherwise one fixed
          // userText value gets the order dialog and every other value gets the generic
          // confirmation.
          if (!AppConstants.isDownloading)
          {
            if ("湖北".equals(AppConstants.userText))
              OrderDialogHelper.showUsesrOrderDialog(this.adapter.activity, this.downloadTask);
            else
              new DetermineDownloadDialog(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.dialog_determine_download_login_message), this.downloadTask).show();
          }
          else
          {
            new Thread(this.downloadTask).start();
          }
        }
        else
        {
          new DetermineDownloadDialog(this.adapter.activity, this.adapter.activity.getResources().getString(R.string.dialog_determine_download_nologin_message), this.downloadTask).show();
        }
      }
      else
      {
        new Thread(this.downloadTask).start();
      }
    }
  }
}
