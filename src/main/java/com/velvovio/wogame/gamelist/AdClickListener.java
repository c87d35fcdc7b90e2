/*
 * Handles a tap on an ad page by reading the "clicktype" of the ad at the tapped index, then
 * opening a game detail screen, a special topic screen or a web page after recording a click
 * event. Page index i matches adList entry i because the adapter builds its pager URLs from
 * adList, in order, after removing the status entry.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.view.OnSingleTouchListener;

import java.util.Map;

/**
 * 广告点击事件
 */
final class AdClickListener implements
		OnSingleTouchListener {
	final GamePackageListAdapter adapter;

	AdClickListener(GamePackageListAdapter outer) {
		adapter = outer;
	}

	@Override
	public final void onSingleTouch(int index) {
		// Any other clicktype falls through all three branches and the tap does nothing. This
		// includes a missing key, which String.valueOf turns into "null".
		String clicktype = String.valueOf(((Map) adapter.adList.get(index))
				.get("clicktype"));
		Log.e("clicktype", clicktype);
		if ("detail".equals(clicktype)) {
			Intent myintent = new Intent(adapter.activity,
					GameDetailActivity.class);
			String detailid = String.valueOf(((Map) adapter.adList.get(index))
					.get("detailid"));
			myintent.putExtra("gameid", detailid);
			StatService.onEvent(adapter.activity, "advclick", "gameid:"
					+ detailid);
			adapter.activity.startActivity(myintent);
		} else if ("specialtopic".equals(clicktype)) {
			Intent myintent = new Intent(adapter.activity,
					SpecialTopicDetailActivity.class);
			String detailid = String.valueOf(((Map) adapter.adList.get(index))
					.get("detailid"));
			myintent.putExtra("subjectid", detailid);
			StatService.onEvent(adapter.activity, "advclick", "subjectid:"
					+ detailid);
			adapter.activity.startActivity(myintent);
		} else if ("wap".equals(clicktype)) {
			// The target class is set explicitly, so ACTION_VIEW does not hand the URL to another
			// app; the address travels in the "wapUrl" extra.
			Intent myintent = new Intent();
			myintent.setClass(adapter.activity, WebPageActivity.class);
			myintent.setAction(Intent.ACTION_VIEW);
			myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String detailurl = String.valueOf(((Map) adapter.adList.get(index))
					.get("detailurl"));
			myintent.putExtra("wapUrl", detailurl);
			StatService.onEvent(adapter.activity, "advclick", detailurl);
			adapter.activity.startActivity(myintent);
		}
	}
}
