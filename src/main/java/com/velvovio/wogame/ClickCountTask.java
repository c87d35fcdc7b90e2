/*
 * Reports a push click to the server by posting the activity's pushId with click type "push", the
 * stored customerid and the service id clickCountC. The reply from sendHttpEncodeMsg is ignored,
 * so a failed report has no effect here.
 */
package com.velvovio.wogame;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

final class ClickCountTask implements Runnable {
	final PushActivity activity;
	
	ClickCountTask(PushActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clicktype", "push");
        params.put("clickid", activity.pushId);
        params.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
        params.put("serverid", "clickCountC");
        HttpUtils.sendHttpEncodeMsg(params);
    }
}
