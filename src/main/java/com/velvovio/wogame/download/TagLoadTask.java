/*
 * Requests the tag list on a worker thread, sending customerid with serverid "getGametagC". On a
 * zero result it stores the parsed list and posts message 0. On any other result it posts 1, then
 * 2 with the desc text. A JSON parse failure posts 1 only.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 申请标签数据的线程
 */
final class TagLoadTask implements Runnable
{
  final PopularTagView popularTagView;

  TagLoadTask(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  /**
   * Runs off the UI thread, so it only writes tagList and posts messages to tagHandler.
   */
  public final void run()
  {
    //申请标签列表
    Map typeParams = new HashMap();
    typeParams.put(
        "customerid", PhoneBaseUtil.getShareData(popularTagView.activity, "customerid"));
    typeParams.put("serverid", "getGametagC");
    String typeList = HttpUtils.sendHttpEncodeMsg(typeParams);
    JSONTokener typeJson = new JSONTokener(typeList);
    try
    {
      // The JSONObject constructor throws JSONException unless the reply begins with an object, so
      // one catch covers every parse failure.
      JSONObject typeData = new JSONObject(typeJson);
      int resultCode = typeData.getInt("result");
      if (resultCode == 0)
      {
        String content = typeData.getString("list");
        popularTagView.tagList = JsonUtils.getList(content);
        // tagList is replaced before message 0 is posted, because the handler reads it to build
        // the tag views.
        popularTagView.tagHandler.sendEmptyMessage(0);
      }
      else
      {
        // Message 1 comes before 2, so the error layout is already shown when the toast appears.
        popularTagView.tagHandler.sendEmptyMessage(1);
        String errorMsg = typeData.getString("desc");
        Message message = popularTagView.tagHandler.obtainMessage(2, errorMsg);
        popularTagView.tagHandler.sendMessage(message);
      }
    } 
    catch (JSONException e)
    {
      e.printStackTrace();
      popularTagView.tagHandler.sendEmptyMessage(1);
    }
  }

}
