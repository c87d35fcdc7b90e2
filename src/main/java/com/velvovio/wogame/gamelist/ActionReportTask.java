/*
 * Reports one click on a recommended action to the server. run() fills a request map with the
 * click type, the actionid of the entry at the stored position in the adapter's dataList, the
 * saved customerid and a fixed serverid, then sends it through HttpUtils.sendHttpEncodeMsg and
 * ignores the reply.
 */
package com.velvovio.wogame.gamelist;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

final class ActionReportTask implements Runnable {
	final RecommendAdapter adapter;

	int position;

	public ActionReportTask(RecommendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void run(){
		Map urlMap = new HashMap();
		urlMap.put("clicktype", "action");
		urlMap.put("clickid", String.valueOf(((Map)adapter.dataList
				.get(this.position)).get("actionid")));
		urlMap.put("customerid", PhoneBaseUtil.getShareData(adapter.activity, "customerid"));
		urlMap.put("serverid", "clickCountC");
		HttpUtils.sendHttpEncodeMsg(urlMap);
	}
}
