/*
 * Fetches banner entries for the category list on a worker thread and hands them to GameListView4.
 * It sends one request and parses the JSON reply. In each branch it rebuilds the owner's
 * fetchedList so that the first element is a map whose httpStatus marks success or failure; banner
 * maps follow on success only. It then sends message 3, on which GameListHandler3 copies
 * fetchedList into displayList for the adapter.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class BannerLoader implements Runnable {
	final GameListView4 owner;

	BannerLoader(GameListView4 owner) {
		this.owner = owner;
	}

	public final void run() {
		String result=null;
		Map valuePairs=new HashMap();
		valuePairs.put("mobile", AppConstants.phoneNumber);
		valuePairs.put("province", "");
		valuePairs.put("bannertype", "5");
		valuePairs.put("customerid", PhoneBaseUtil.getShareData(owner.activity, "customerid"));
		valuePairs.put("serverid", "getBannerC");
		result=HttpUtils.sendHttpEncodeMsg(valuePairs);
		
		JSONTokener jsonTokener=new JSONTokener(result);
		
		try {
			JSONObject jsonObject=new JSONObject(jsonTokener);
			int resultInt=jsonObject.getInt("result");
			
			// A result of 0 is treated as success. Any other value also sends the reply's desc as
			// a toast through message 2 before the failure marker is published.
			if(resultInt==0){
				String bannerString=jsonObject.getString("banner");
				
				List bannerList=JsonUtils.getList(bannerString);
				
				Map httpStatusMap=new HashMap();
				httpStatusMap.put("httpStatus", "viewpager_static_httpsuccess");
				
				owner.fetchedList.clear();
				owner.fetchedList.add(httpStatusMap);
				owner.fetchedList.addAll(bannerList);
				
				owner.handler.sendEmptyMessage(3);
			}else{
				String desc=jsonObject.getString("desc");
				Message message=owner.handler.obtainMessage(2,desc);
				owner.handler.sendMessage(message);
				
				Map httpStatusMap=new HashMap();
				httpStatusMap.put("httpStatus", "viewpager_static_httpfaild");
				
				owner.fetchedList.clear();
				owner.fetchedList.add(httpStatusMap);
				
				owner.handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			Map httpStatusMap=new HashMap();
			httpStatusMap.put("httpStatus", "viewpager_static_httpfaild");
			
			owner.fetchedList.clear();
			owner.fetchedList.add(httpStatusMap);
			
			owner.handler.sendEmptyMessage(3);
		}
    }
}
