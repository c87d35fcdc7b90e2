/*
 * Attached to the banner's failure text; a tap sends empty message 4 to the Handler given to
 * CategoryListAdapter and leaves the retry to that handler's owner.
 */
package com.velvovio.wogame.gamelist;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {
	
	final CategoryListAdapter adapter;
	
	RetryClickListener3(CategoryListAdapter categorylistadapter) {
	    adapter = categorylistadapter;
	}

	public final void onClick(final View viewv) {
		adapter.handler.sendEmptyMessage(4);
	}

}
