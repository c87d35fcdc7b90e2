/*
 * Background request that exchanges points for the item whose id ExchangeHandler stored in
 * exchangeId, sent with the customer id, phone number and server id exchangeIntegration. The
 * reply's result posts either a code 2 toast of desc or a code 5 success toast. In both cases the
 * reply's list is then regrouped into pendingItems and code 0 is posted so the list refreshes. A
 * JSON error, including a missing desc or list, posts code 4, which offers a retry dialog.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ExchangeRequester implements Runnable {
	final ExchangeListLayout listLayout;

	ExchangeRequester(ExchangeListLayout listLayout) {
		this.listLayout = listLayout;
	}

	@Override
	public final void run() {
		Message msg;

		Map props = new HashMap();
		props.put("customerid", PhoneBaseUtil.getShareData(listLayout.activity, "customerid"));
		props.put("mobile", AppConstants.phoneNumber);
		props.put("exchangeid", listLayout.exchangeId);
		props.put("serverid", "exchangeIntegration");
		String retSrc = HttpUtils.sendHttpEncodeMsg(props);
		JSONTokener jsonParser = new JSONTokener(retSrc);

		try {
			JSONObject jsonObj = new JSONObject(jsonParser);
			int result = jsonObj.getInt("result");

			if (result != 0) {
				String desc = jsonObj.getString("desc");
				msg = listLayout.handler.obtainMessage(2, desc);
				listLayout.handler.sendMessage(msg);
			} else {
				listLayout.handler.sendEmptyMessage(5);
			}
			// The grouping is the same as in ExchangeListLoader: each item is tagged exchangeline,
			// type "1" goes under populartitle and the rest under specialtitle, and a header is
			// kept only when its section has items.
			List pendingGames = JsonUtils.getList(jsonObj.getString("list"));
			List listOne = new ArrayList();
			Map map;

			List listTwo = new ArrayList();
			map = new HashMap();
			map.put("linetype", "populartitle");
			listOne.add(map);
			map = new HashMap();
			map.put("linetype", "specialtitle");
			listTwo.add(map);

			for (int i = 0; i < pendingGames.size(); i++) {
				((Map) pendingGames.get(i)).put("linetype", "exchangeline");
				if ("1".equals(String.valueOf(((Map) pendingGames.get(i))
						.get("exchangetype")))) {
					listOne.add((Map) pendingGames.get(i));
				} else {
					listTwo.add((Map) pendingGames.get(i));
				}
			}
			// pendingItems is not recreated here but appended to. This relies on code 0 having
			// emptied it after the previous copy.
			if (listOne.size() > 1) {
				listLayout.pendingItems.addAll(listOne);
			}

			if (listTwo.size() > 1) {
				listLayout.pendingItems.addAll(listTwo);
			}

			listLayout.handler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
			listLayout.handler.sendEmptyMessage(4);
		}
	}
}
