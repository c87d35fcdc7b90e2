/*
 * Opens the detail screen of the subject at the index fixed when the listener was made. It logs a
 * specialtopic event with that subject's subjectid, then passes the same id as an extra.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.SpecialTopicDetailActivity;

import java.util.Map;

final class RightTopicClickListener implements View.OnClickListener{
	final SpecialTopicAdapter2 adapter;
	private final int position;

	RightTopicClickListener(SpecialTopicAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(adapter.activity, SpecialTopicDetailActivity.class);
		// The index is the right slot's subject, 2p - 1 for row p.
		String subjectId = String.valueOf(((Map) adapter.subjects.get(position)).get("subjectid"));
		intent.putExtra("subjectid", subjectId);
		StatService.onEvent(adapter.activity, "specialtopic", subjectId);
		adapter.activity.startActivity(intent);
	}
}
