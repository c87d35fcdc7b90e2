/*
 * Turns a tap on a banner page into navigation. The tapped page index selects an entry in the
 * adapter's adList, and that entry's clicktype picks one of three screens: a game detail screen, a
 * special-topic screen or an in-app web page. Each branch logs an advclick analytics event before
 * it starts the activity. Page i maps straight to adList.get(i) because CategoryListAdapter
 * removes the status entry at index 0 before it builds the pages.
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

final class AdClickListener3 implements OnSingleTouchListener {
    
    final CategoryListAdapter adapter;
    
    AdClickListener3(final CategoryListAdapter categorylistadapter) {
		this.adapter = categorylistadapter;
	}

	@Override
     public final void onSingleTouch(final int position) {
		// 当点击广告栏图片时，根据json  mapKey "clicktype" 判断 该图片所代表类型  跳转到相应Activity
        String clicktype = String.valueOf(((Map) (this.adapter.adList
                .get(position))).get("clicktype"));
        Log.e("clicktype", clicktype);

        if ("detail".equals(clicktype)) {
            final Intent intent = new Intent(this.adapter.activity,
                    GameDetailActivity.class);
            // detailid is passed as the gameid extra and is also added to the event label, e.g. id
            // 12 gives "gameid:12".
            String s = String.valueOf(((Map) (this.adapter.adList.get(position))).get("detailid"));
            intent.putExtra("gameid", s);
            StatService.onEvent(this.adapter.activity, "advclick", "gameid:" + s);
            this.adapter.activity.startActivity(intent);
        } else if ("specialtopic".equals(clicktype)) {
            final Intent intent = new Intent(this.adapter.activity,
                    SpecialTopicDetailActivity.class);
            String s = String.valueOf(((Map) (this.adapter.adList.get(position))).get("detailid"));
            intent.putExtra("subjectid", s);
            StatService.onEvent(this.adapter.activity, "advclick", "subjectid:" + s);
            this.adapter.activity.startActivity(intent);
        } else if ("wap".equals(clicktype)) {
            final Intent localIntent = new Intent();
            localIntent.setClass(this.adapter.activity, WebPageActivity.class);
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setFlags(268435456);
            String s = String.valueOf(((Map) (this.adapter.adList.get(position))).get("detailurl"));
            localIntent.putExtra("wapUrl", s);
            StatService.onEvent(this.adapter.activity, "advclick", s);
            this.adapter.activity.startActivity(localIntent);
        }
    }

}
