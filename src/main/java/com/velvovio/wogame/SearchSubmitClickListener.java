/*
 * Starts a search from the input field. The text is trimmed first, so input of only spaces counts
 * as empty and shows a prompt. Otherwise the trimmed text is saved, logged as a
 * "usersearchkeyword" event and passed as "searchStr" to SearchDetailActivity.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

final class SearchSubmitClickListener implements View.OnClickListener {

final SearchActicity searchActivity;
SearchSubmitClickListener(SearchActicity searchActivity) {
	this.searchActivity = searchActivity;
}

@Override
public final void onClick(View v) {
	searchActivity.searchText = searchActivity.searchEditText.getText().toString().trim();
	if ("".equals(searchActivity.searchText)) {
		Toast.makeText(searchActivity, R.string.please_enter_searchstr,
				Toast.LENGTH_SHORT).show();
	} else {
		Intent intent = new Intent(searchActivity,
				SearchDetailActivity.class);
		intent.putExtra("searchStr", searchActivity.searchText);
		StatService
				.onEvent(searchActivity, "usersearchkeyword",
						searchActivity.searchText);
		searchActivity.startActivity(intent);
	}
}
}
