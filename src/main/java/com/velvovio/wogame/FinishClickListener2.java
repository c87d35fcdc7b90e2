/*
 * Click listener that closes the SpecialTopicDetailActivity it was built with, whichever view it
 * is attached to.
 */
package com.velvovio.wogame;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

	private final SpecialTopicDetailActivity activity;

	FinishClickListener2(SpecialTopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
