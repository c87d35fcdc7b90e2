/*
 * Click listener for one tag in gameTags. It opens ClassificationDetailActivity with listType "6",
 * the tag's tagid as typeId and its tagname as title, and logs a gamehottag StatService event
 * carrying that name.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.ClassificationDetailActivity;

import java.util.Map;

final class HotTagClickListener implements View.OnClickListener {
	final GameDetailView owner;
	/**
	 * Index into owner.gameTags, fixed when the listener is created; the list must still hold that
	 * index when the click happens.
	 */
	private final int position;

	HotTagClickListener(GameDetailView paramGameDetailView, int paramInt) {
		this.owner = paramGameDetailView;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.owner.activity, ClassificationDetailActivity.class);
		localIntent.putExtra("listType", "6");
		localIntent.putExtra("typeId", String.valueOf(((Map<?, ?>) this.owner.gameTags.get(this.position)).get("tagid")));
		String str = String.valueOf(((Map<?, ?>) this.owner.gameTags.get(this.position)).get("tagname"));
		localIntent.putExtra("title", str);
		StatService.onEvent(this.owner.activity, "gamehottag", str);
		this.owner.activity.startActivity(localIntent);
	}
}
