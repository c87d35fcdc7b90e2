/*
 * Fetches the banner data on a worker thread and reports back to PopularTagView through
 * tagHandler. On a zero result code it stores the parsed entries in bannerList and sets loadState
 * to success. On a nonzero code or a parse failure it sets loadState to failed. Every path ends by
 * posting message 3, so the handler redraws the banner area from loadState.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 申请轮播图数据任务
 */
final class BannerLoadTask2 implements Runnable
{
  final PopularTagView popularTagView;

  BannerLoadTask2(PopularTagView popularTagView)
  {
    this.popularTagView = popularTagView;
  }

  /**
   * Runs off the UI thread, so it only writes fields and posts messages; all view changes happen
   * later in the handler.
   */
  public final void run()
  {
    Map bannerParams = new HashMap();
    bannerParams.put("mobile", AppConstants.phoneNumber);
    bannerParams.put("province", "");
    bannerParams.put("bannertype", "6");
    bannerParams.put("customerid", PhoneBaseUtil.getShareData(popularTagView.activity, "customerid"));
    bannerParams.put("serverid", "getBannerC");
    String bannerList = HttpUtils.sendHttpEncodeMsg(bannerParams);
    JSONTokener typeJson = new JSONTokener(bannerList);
    try
    {
      // nextValue can return a non-object value, such as a bare string, which is why
      // ClassCastException is caught along with JSONException.
      JSONObject typeData = (JSONObject)typeJson.nextValue();
      int resultCode = typeData.getInt("result");
      if (resultCode == 0)
      {
        String content = typeData.getString("banner");
        popularTagView.bannerList = JsonUtils.getList(content);
        // loadState must be written before message 3 is posted, because the handler reads it to
        // choose between the failed, loading and success displays.
        popularTagView.loadState = "viewpager_static_httpsuccess";
        popularTagView.tagHandler.sendEmptyMessage(3);
      }
      else
      {
        String errorMsg = typeData.getString("desc");
        // Message 2 toasts the server's desc text; message 3 then shows the failed state with its
        // retry text.
        Message message = popularTagView.tagHandler.obtainMessage(2, errorMsg);
        popularTagView.tagHandler.sendMessage(message);
        
        popularTagView.loadState = "viewpager_static_httpfaild";
        popularTagView.tagHandler.sendEmptyMessage(3);
      }
    } 
    catch (JSONException | ClassCastException e)
    {
      e.printStackTrace();
      popularTagView.loadState = "viewpager_static_httpfaild";
      popularTagView.tagHandler.sendEmptyMessage(3);
    }
  }

}
