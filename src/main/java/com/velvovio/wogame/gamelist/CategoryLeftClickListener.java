/*
 * Opens the category detail screen for the left half of a category row. position indexes the
 * adapter's categories list, not the list row; typesid becomes the typeId extra, typesname becomes
 * the title, and listType is fixed to "5". The category name is also logged as a gametype
 * analytics event.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.ClassificationDetailActivity;

import java.util.Map;

final class CategoryLeftClickListener implements View.OnClickListener {
	
	final CategoryListAdapter adapter;
	
	CategoryLeftClickListener(final CategoryListAdapter categorylistadapter, final int position) {
		this.adapter = categorylistadapter;
		this.position = position;
	}

	private final int position;

	public final void onClick(final View viewv) {
		Intent intent = new Intent(this.adapter.activity,ClassificationDetailActivity.class);
		intent.putExtra("listType", "5");
		intent.putExtra("typeId",String.valueOf(((Map) this.adapter.categories.get(this.position)).get("typesid")));
		String leftTypesname = String.valueOf(((Map) this.adapter.categories.get(this.position)).get("typesname"));
		intent.putExtra("title",leftTypesname);
		StatService.onEvent(this.adapter.activity, "gametype", leftTypesname);
		this.adapter.activity.startActivity(intent);
	}

}
