/*
 * Requests the first page of up to 30 game types on a worker thread and stores the parsed list in
 * owner.gameList. It signals GameListHandler3 with 0 on success, so the adapter is built over the
 * new list, or with 1 to show the retry layout. A non-zero result also sends the server's desc as
 * a toast through code 2.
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

final class GameTypeLoader implements Runnable {
	final GameListView4 owner;

	GameTypeLoader(GameListView4 owner) {
		this.owner = owner;
	}

	public final void run() {
		String result=null;
		Map valuePairs=new HashMap();
		valuePairs.put("pageSize","30");
		valuePairs.put("currPage", "1");
		valuePairs.put("customerid", PhoneBaseUtil.getShareData(owner.activity, "customerid"));
		valuePairs.put("serverid", "getGametypeListC");
		result=HttpUtils.sendHttpEncodeMsg(valuePairs);
		
		JSONTokener jsonTokener=new JSONTokener(result);
		try {
			JSONObject jsonObject=new JSONObject(jsonTokener);
			
			JSONObject pageObj=jsonObject.getJSONObject("page");
			int resultInt=pageObj.getInt("result");
			if(resultInt==0){				
				String listString=jsonObject.getString("list");
				
				// Replaces the list created in initData; handler code 0 builds the adapter from
				// this new instance.
				owner.gameList=JsonUtils.getList(listString);
				
				owner.handler.sendEmptyMessage(0);
			}else{
				owner.handler.sendEmptyMessage(1);
				String desc=pageObj.getString("desc");
				Message message=owner.handler.obtainMessage(2,desc);
				owner.handler.sendMessage(message);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			
			owner.handler.sendEmptyMessage(1);
		}
    }
}
