/*
 * Opens whatever an advert banner page points to when it is tapped once. The advert map at the
 * tapped page index is read for its clicktype, which starts a game detail, a special topic or a
 * web page. Each launch is first logged through StatService as an advclick event.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.view.OnSingleTouchListener;

import java.util.Map;

final class AdClickListener2 implements OnSingleTouchListener{
	final SpecialTopicAdapter2 adapter;

	AdClickListener2(SpecialTopicAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onSingleTouch(int position) {
		// String.valueOf turns a missing clicktype into the text "null", which matches no branch,
		// so such a tap does nothing.
		String str = String
				.valueOf(((Map) adapter.adverts.get(position))
						.get("clicktype"));
		if ("detail".equals(str)) {
			Intent intent = new Intent(adapter.activity, GameDetailActivity.class);
			// The page index can be used on adverts directly because the adapter removes the
			// load-state entry before it builds the image list.
			String gameId = String.valueOf(((Map) adapter.adverts.get(position)).get("detailid"));
			intent.putExtra("gameid", gameId);
			StatService.onEvent(adapter.activity, "advclick", "gameid:"+gameId);
			adapter.activity.startActivity(intent);
		} else if ("specialtopic".equals(str)) {
			Intent intent = new Intent(adapter.activity, SpecialTopicDetailActivity.class);
			String subjectId = String.valueOf(((Map) adapter.adverts.get(position)).get("detailid"));
			intent.putExtra("subjectid", subjectId);
			StatService.onEvent(adapter.activity, "advclick", "subjectid:"+subjectId);
			adapter.activity.startActivity(intent);
		} else if ("wap".equals(str)) {
			Intent intent = new Intent();
			intent.setClass(adapter.activity, WebPageActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String webUrl = String
					.valueOf(((Map) adapter.adverts.get(position)).get("detailurl"));
			intent.putExtra("wapUrl", webUrl);
			StatService.onEvent(adapter.activity, "advclick", webUrl);
			adapter.activity.startActivity(intent);
		}
	}
}
