/*
 * Hides the soft keyboard and closes the search screen. The keyboard is dismissed through the
 * window token of the view that currently has focus, and only then is finish called.
 */
package com.velvovio.wogame;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchCloseClickListener implements View.OnClickListener {
final SearchActicity searchActivity;
SearchCloseClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	// 隐藏虚拟键盘
	InputMethodManager imm = (InputMethodManager) searchActivity
			.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(searchActivity.getCurrentFocus()
			.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	searchActivity.finish();
}
}
