/*
 * Same navigation as the left-half listener, but bound to the right half with index position * 2 -
 * 1 into categories; typesid becomes typeId, typesname becomes the title and the gametype event
 * label, and listType is always "5".
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.ClassificationDetailActivity;

import java.util.Map;

final class CategoryRightClickListener implements View.OnClickListener {
	
	final CategoryListAdapter adapter;
	
	CategoryRightClickListener(final CategoryListAdapter categorylistadapter, final int position) {
		this.adapter = categorylistadapter;
		this.position = position;
	}

	private final int position;

	public final void onClick(final View view) {
		Intent intent = new Intent(this.adapter.activity, ClassificationDetailActivity.class);
		intent.putExtra("listType", "5");
		// A missing typesid reaches the screen as the string "null", since String.valueOf is used.
		intent.putExtra("typeId", String .valueOf(((Map) this.adapter.categories.get(this.position)).get("typesid")));
		String rightTypesName = String.valueOf(((Map) this.adapter.categories.get(this.position)).get("typesname"));
		intent.putExtra("title",rightTypesName);
		StatService.onEvent(this.adapter.activity, "gametype", rightTypesName); //百度统计
		this.adapter.activity.startActivity(intent);
	}

}
