/*
 * Runnable that requests the default search list for the stored customer id and reports to the
 * fragment's handler. It sends message 3 after the list is stored in searchResults, or message 2
 * carrying the server's desc text when result is not 0.
 */
package com.velvovio.wogame.center;

import android.os.Message;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class SearchDefaultLoader implements Runnable {
  final CenterFragment host;

  SearchDefaultLoader(CenterFragment host) {
    this.host = host;
  }

  @Override
  public final void run() {
    Map<String, String> mapParames = new HashMap<String, String>();
    mapParames.put("serverid", "getSearchDefaultC");
    mapParames.put("customerid", PhoneBaseUtil.getShareData(host.activity, "customerid"));
    String result = HttpUtils.sendHttpEncodeMsg(mapParames);
    JSONTokener tokenizer = new JSONTokener(result);
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(tokenizer);
      if (jsonObject.getInt("result") == 0) {
        String list = jsonObject.getString("list");
        // searchResults is assigned before message 3 is sent, so the handler reads the new list
        // when it handles that message.
        host.searchResults = JsonUtils.getList(list);
        host.handler.sendEmptyMessage(3);
      } else {
        String desc = jsonObject.getString("desc");
        Message msg = host.handler.obtainMessage(2, desc);
        host.handler.sendMessage(msg);
      }
    } catch (JSONException e) {
      // A reply that fails to parse is only printed, and no message reaches the handler.
      e.printStackTrace();
    }
  }
}
