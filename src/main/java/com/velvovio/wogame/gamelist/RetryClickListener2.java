/*
 * When the banner's failure text is tapped, posts an empty message with what 7 to the adapter's
 * handler.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener{
	final SpecialTopicAdapter2 adapter;

	RetryClickListener2(SpecialTopicAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.handler.sendEmptyMessage(7);
	}
}
