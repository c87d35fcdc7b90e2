/*
 * Background fetch of the exchangeable-item list. It sends the customer id with server id
 * costIntegration through HttpUtils, parses the JSON reply and, on result 0, rebuilds
 * listLayout.pendingItems as two sections before posting code 0. A non-zero result posts code 1
 * and then code 2 carrying the server's desc. A JSON error posts only code 1, which shows the
 * error panel.
 */
package com.velvovio.wogame.download;

import android.os.Message;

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

final class ExchangeListLoader implements Runnable {
	final ExchangeListLayout listLayout;

	ExchangeListLoader(ExchangeListLayout listLayout) {
		this.listLayout = listLayout;
	}

	@Override
	public final void run() {
		Message msg;

		Map props = new HashMap();
		props.put("customerid", PhoneBaseUtil.getShareData(listLayout.activity, "customerid"));
		props.put("serverid", "costIntegration");
		String retSrc = HttpUtils.sendHttpEncodeMsg(props);
		JSONTokener jsonParser = new JSONTokener(retSrc);
		try {
			JSONObject jsonObj = new JSONObject(jsonParser);
			int result = jsonObj.getInt("result");
			if (result == 0) {
				listLayout.pendingItems = new ArrayList();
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

				// Each item is tagged as an exchangeline row and sorted by exchangetype. The value
				// "1" goes under the populartitle header, and any other value, including a missing
				// one, goes under specialtitle.
				for (int i = 0; i < pendingGames.size(); i++) {
					((Map) pendingGames.get(i)).put("linetype", "exchangeline");
					if ("1".equals(String.valueOf(((Map) pendingGames.get(i))
							.get("exchangetype")))) {
						listOne.add((Map) pendingGames.get(i));
					} else {
						listTwo.add((Map) pendingGames.get(i));
					}
				}
				// Each section starts with its header map, so a size above 1 means it holds at
				// least one item, and a section with no items is dropped along with its header.
				// Example: items of types 1, 2, 2 give header, item, header, item, item.
				if (listOne.size() > 1) {
					listLayout.pendingItems.addAll(listOne);
				}

				if (listTwo.size() > 1) {
					listLayout.pendingItems.addAll(listTwo);
				}
				listLayout.handler.sendEmptyMessage(0);
			} else {
				listLayout.handler.sendEmptyMessage(1);
				String desc = jsonObj.getString("desc");
				msg = listLayout.handler.obtainMessage(2,
						desc);
				listLayout.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listLayout.handler.sendEmptyMessage(1);
		}
	}
}
