/*
 * Background job that fetches one page of a topic's games for SpecialTopicDetailActivity and
 * reports the outcome through uiHandler. It stores the subject info, the total page count and the
 * parsed list, with statuses filled by putGameStatus. It then advances currentPage and sends 0 for
 * the first page or 1 for a later one. A failure sends 5 on the first page or 6 on later pages,
 * and a nonzero result also sends 4 with the server's desc text.
 */
package com.velvovio.wogame;

import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class SubjectGamesLoader implements Runnable {

	private final SpecialTopicDetailActivity activity;

	SubjectGamesLoader(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void run() {
		Map params = new HashMap();
		// Asks for fifty games per request; the pageSize in the reply is checked separately to
		// detect an empty page.
		params.put("pageSize", "50");
		params.put("Mobile", AppConstants.phoneNumber);
		params.put("subjectid", activity.subjectId);
		params.put("currPage", activity.currentPage);
		params.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		params.put("serverid", "getSubjectGamesC");
		String dataResult = HttpUtils.sendHttpEncodeMsg(params);
		JSONTokener jsonTokener = new JSONTokener(dataResult);
		try {
			JSONObject jsonObject = new JSONObject(jsonTokener);
			JSONObject pageResult = jsonObject.getJSONObject("page");
			int resultValue = pageResult.getInt("result");
			// A result of 0 means success; any other value comes with a desc text that is shown to
			// the user.
			if (resultValue == 0) {
				int pageSize = pageResult.getInt("pageSize");
				activity.subjectInfo = JsonUtils.getMap(jsonObject.getString("page"));
				// A reply with pageSize zero is treated like an error: the full error view on the
				// first page, the retry footer on later ones.
				if (pageSize > 0) {
					String infoMsg = jsonObject.getString("list");
					activity.totalPages = pageResult.getInt("pageNum");
					activity.pendingList = new ArrayList<Map<String, String>>();
					// The freshly created list is replaced at once by the parsed one.
					activity.pendingList = JsonUtils.getList(infoMsg);
					// Statuses are filled before the message is sent, so the handler copies
					// entries that already have their status.
					activity.putGameStatus();
					// Example: the first load moves currentPage from 1 to 2 and sends 0. With
					// totalPages 3, the next loads move it from 2 to 3 and from 3 to 4, each
					// sending 1, after which the scroll listener stops loading.
					if (activity.currentPage == 1) {
						activity.currentPage++;
						// 第一次加载
						activity.uiHandler.sendEmptyMessage(0);
					} else if (activity.currentPage <= activity.totalPages) {
						activity.currentPage++;
						activity.uiHandler.sendEmptyMessage(1);
					}
				} else {
					if (activity.currentPage == 1) {
						activity.uiHandler.sendEmptyMessage(5);
					} else {
						activity.uiHandler.sendEmptyMessage(6);
					}
				}
			} else {
				if (activity.currentPage == 1) {
					activity.uiHandler.sendEmptyMessage(5);
				} else {
					activity.uiHandler.sendEmptyMessage(6);
				}
				String resultStr = pageResult.getString("desc");
				// The desc text travels in msg.obj, which SpecialTopicHandler case 4 prefers over
				// the errorStr key.
				Message showError = activity.uiHandler.obtainMessage(4, resultStr);
				activity.uiHandler.sendMessage(showError);
			}
		} catch (JSONException e) {
			// Malformed replies or missing fields produce the same views as a server error, but
			// without a toast.
			e.printStackTrace();
			if (activity.currentPage == 1) {
				activity.uiHandler.sendEmptyMessage(5);
			} else {
				activity.uiHandler.sendEmptyMessage(6);
			}
		}
	}
}
