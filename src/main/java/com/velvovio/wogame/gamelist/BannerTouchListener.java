/*
 * Turns a tap on a banner page into navigation. It reads the tapped entry's "clicktype" from the
 * adapter's banner list and opens a game detail screen, a special-topic screen or an in-app web
 * page. Before each start it logs an "advclick" analytics event that names the target.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.view.OnSingleTouchListener;

import java.util.Map;

/**
 * Holds the adapter only to reach its shared bannerItems list and activity. The position it gets
 * indexes bannerItems after the adapter has removed the leading status entry, so it lines up with
 * the pager's image list.
 */
final class BannerTouchListener implements OnSingleTouchListener {
	final GameListAdapter2 adapter;

	
	BannerTouchListener(GameListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onSingleTouch(int position) {
		String clicktype = String.valueOf(((Map) this.adapter.bannerItems
				.get(position)).get("clicktype"));
		// The detail and special-topic branches both read "detailid" but pass it under different
		// extra names, "gameid" and "subjectid". A missing key still arrives as the text "null",
		// because String.valueOf turns null into that string.
		if ("detail".equals(clicktype)) {
			Intent localIntent = new Intent(this.adapter.activity,
					GameDetailActivity.class);
			String str = String.valueOf(((Map) this.adapter.bannerItems
					.get(position)).get("detailid"));
			localIntent.putExtra("gameid", str);
			StatService.onEvent(this.adapter.activity, "advclick", "gameid:"
					+ str);
			this.adapter.activity.startActivity(localIntent);
		} else {
			if ("specialtopic".equals(clicktype)) {
				Intent intent = new Intent(adapter.activity,
						SpecialTopicDetailActivity.class);
				String str = String.valueOf(((Map) this.adapter.bannerItems
						.get(position)).get("detailid"));
				intent.putExtra("subjectid", str);
				StatService.onEvent(this.adapter.activity, "advclick",
						"subjectid:" + str);
				this.adapter.activity.startActivity(intent);
			} else {
				// Any clicktype other than the three handled values, including a missing one,
				// leaves the tap with no effect.
				if ("wap".equals(clicktype)) {
					Intent localIntent = new Intent();
					localIntent.setClass(this.adapter.activity,
							WebPageActivity.class);
					localIntent.setAction("android.intent.action.VIEW");
					localIntent.setFlags(268435456);
					Object localObject = String.valueOf(((Map) this.adapter.bannerItems
							.get(position)).get("detailurl"));
					localIntent.putExtra("wapUrl", (String) localObject);
					StatService.onEvent(this.adapter.activity, "advclick",
							(String) localObject);
					this.adapter.activity.startActivity(localIntent);
				}
				
			}

		}
	}
}
