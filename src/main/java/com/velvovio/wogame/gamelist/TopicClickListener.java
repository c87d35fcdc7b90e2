/*
 * Routes a tap on a recommendation row by its clicktype. A url type opens WebPageActivity,
 * specialtopiclist opens SpecialTopicDetailActivity, and detailpage opens GameDetailActivity; each
 * logs a StatService event under activitiesandsuggest before starting. Any other clicktype opens
 * nothing. In every case an ActionReportTask for the row then runs on a new thread.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;

/**
 * 监听活动与推荐列表项的点击事件
 *
 */
final class TopicClickListener implements View.OnClickListener {
	/** 当前列表项在数据列表中的索引值 */
	private final int position;
	/** 适配器的引用 */
	final RecommendAdapter adapter;
	/**
	 * 构造方法
	 * @param position 当前列表项在数据列表中的索引值
	 */
	TopicClickListener(RecommendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String clickType = String.valueOf(adapter.dataList.get(position).get("clicktype"));
		//如果点击类型为url，则打开网页
		if("url".equals(clickType)) {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, WebPageActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// detailurl is both the wapUrl extra and the event label, so statistics group clicks
			// by the address opened.
			String wapUrl = String.valueOf(adapter.dataList.get(position).get("detailurl"));
			intent.putExtra("wapUrl", wapUrl);
			//统计该项点击
			StatService.onEvent(adapter.activity, "activitiesandsuggest", wapUrl);
			adapter.activity.startActivity(intent);
		//如果点击类型为specialtopiclist，则打开专题详情
		} else if("specialtopiclist".equals(clickType)) {
			Intent intent = new Intent(adapter.activity, SpecialTopicDetailActivity.class);
			// detailid holds a topic id here and a game id in the detailpage branch, and the
			// subjectid: and gameid: prefixes keep the two apart in the event labels.
			String topicId = String.valueOf(adapter.dataList.get(position).get("detailid"));
			intent.putExtra("subjectid", topicId);
			//统计该项点击
			StatService.onEvent(adapter.activity, "activitiesandsuggest", "subjectid:" + topicId);
			adapter.activity.startActivity(intent);
		//如果点击类型为detailpage，则打开游戏详情
		} else if("detailpage".equals(clickType)) {
			Intent intent = new Intent(adapter.activity, GameDetailActivity.class);
			String gameId = String.valueOf(adapter.dataList.get(position).get("detailid"));
			intent.putExtra("gameid", gameId);
			//统计该项点击
			StatService.onEvent(adapter.activity, "activitiesandsuggest", "gameid:" + gameId);
			adapter.activity.startActivity(intent);
		}
		// This runs after every branch, including an unknown clicktype, so the tap is reported
		// even when no screen opened; it runs off the click thread.
		new Thread(new ActionReportTask(adapter, position)).start();
	}
	
}
