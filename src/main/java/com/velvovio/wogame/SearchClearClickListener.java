/*
 * Empties both the stored search text and the input field, keeping the two in step.
 */
package com.velvovio.wogame;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {

final SearchActicity searchActivity;
SearchClearClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	searchActivity.searchText = "";
	searchActivity.searchEditText.setText("");
}
}
