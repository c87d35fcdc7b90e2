/*
 * Spends the user's points for one game on a worker thread. It posts the row's integration, gameid
 * and gamename, the phone number and the stored customerid to the downloadIntegrationC service,
 * then parses the JSON reply. Result 0 sends code 7 with the position and row. Any other result
 * sends code 4 with the server's desc text, and a reply that cannot be parsed sends code 8 with
 * the position.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 此类描述的是：下载游戏积分消费请求
 */
final class IntegrationRequestTask implements Runnable {
	final DownloadListView downloader;
	int position;
	// 请求所用的游戏行，在构造时取出，之后列表可移除该行
	Map row;

	public IntegrationRequestTask(DownloadListView view, int position) {
		this.downloader = view;
		this.position = position;
		this.row = (Map) view.dataList.get(position);
	}

	@Override
	public final void run() {

		// Builds the points-spend request from the row taken when the task was made.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", AppConstants.phoneNumber);
		map.put("integration", String.valueOf(row.get("integration")));
		map.put("gameid", String.valueOf(row.get("gameid")));
		map.put("gamename", String.valueOf(row.get("gamename")));
		map.put("customerid", PhoneBaseUtil.getShareData(
				downloader.activity, "customerid"));
		map.put("serverid", "downloadIntegrationC");
		String msg = HttpUtils.sendHttpEncodeMsg(map);
		JSONTokener jsonParser = new JSONTokener(msg);
		JSONObject returnJsonO;
		// 此时的json串已经转换成JSONObject对象，可直接用此对象获取其中的字段信息
		try {
			returnJsonO = new JSONObject(jsonParser);
			// If result is missing, getInt throws JSONException, which goes to the catch below and
			// sends code 8.
			int resultID = returnJsonO.getInt("result");
			if (resultID == 0) {
				// 用户积分消费成功
				Message msg2 = new Message();
				msg2.what = 7;
				msg2.arg1 = position;
				msg2.obj = row;
				downloader.handler.sendMessage(msg2);

			} else {
				// 用户积分消费失败
				String result_msg = returnJsonO.getString("desc");
				Message msg2 = downloader.handler.obtainMessage(4, result_msg);
				downloader.handler.sendMessage(msg2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// 返回结果解析失败
			Message msg2 = new Message();
			msg2.what = 8;
			msg2.arg1 = position;
			downloader.handler.sendMessage(msg2);
		}
	}
}
