/*
 * Fetches the banner list from the server on a worker thread and hands the result to the list
 * view's handler. Whatever the outcome, it rebuilds pendingBanners with a status map at index 0,
 * followed by the banners on success, and then sends message 8. Message 8 copies pendingBanners
 * into the displayed banners on the handler's thread.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.app.AppConstants;

final class BannerLoadTask implements Runnable
{
    final GameListView2 gameList;
	
	BannerLoadTask(GameListView2 gameListView) {
		gameList = gameListView;
	}

	@Override
	public final void run() {

		// Request parameters: serverid names the remote call, and customerid comes from the shared
		// data saved for the activity.
		Map map=new HashMap();
		map.put("mobile", AppConstants.phoneNumber);
		map.put("province", "");
		map.put("bannertype", "1");
		map.put("customerid", PhoneBaseUtil.getShareData(gameList.activity, "customerid"));
		map.put("serverid", "getBannerC");
		String result=HttpUtils.sendHttpEncodeMsg(map);

		JSONTokener jsonParser = new JSONTokener(result);
		try {
			// A reply that isn't a JSON object is reported as a JSONException, so the
			// failure path in the catch below handles it.
			Object value = jsonParser.nextValue();
			if (!(value instanceof JSONObject)) throw new JSONException("Reply is not a JSON object");
			JSONObject arg1 = (JSONObject) value;
			if (arg1.getInt("result")==0)
			{
				String bannerstr = arg1.getString("banner");
				List bannerList = JsonUtils.getList(bannerstr);
				Map statusMap=new HashMap();
				statusMap.put("httpStatus","viewpager_static_httpsuccess");
				// The list is cleared and refilled rather than replaced, because the handler's
				// case 8 reads this same list object.
				gameList.pendingBanners.clear();
				gameList.pendingBanners.add(statusMap);
				gameList.pendingBanners.addAll(bannerList);
				gameList.handler.sendEmptyMessage(8);
			}
			else
			{
				String errorStr = arg1.getString("desc");
				// The server's desc text travels as msg.obj, which the handler's case 4 prefers
				// over a bundle value for its toast.
				Message message = gameList.handler.obtainMessage(4, errorStr);
				gameList.handler.sendMessage(message);

				Map statusMap=new HashMap();
				statusMap.put("httpStatus","viewpager_static_httpfaild");
				gameList.pendingBanners.clear();
				gameList.pendingBanners.add(statusMap);
				gameList.handler.sendEmptyMessage(8);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			Map statusMap=new HashMap();
			statusMap.put("httpStatus","viewpager_static_httpfaild");
			gameList.pendingBanners.clear();
			gameList.pendingBanners.add(statusMap);
			gameList.handler.sendEmptyMessage(8);
		}
	}
}
