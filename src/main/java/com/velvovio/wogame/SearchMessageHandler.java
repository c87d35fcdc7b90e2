/*
 * Receives the result of the hot-search fetch on the handler's thread. Each of the three codes
 * clears searching, so refresh or shake can start another fetch. Code 0 hides the progress layout
 * and shows the list, code 1 shows the server message as a toast, and code 2 shows the failure
 * layout.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class SearchMessageHandler extends Handler {

		final SearchActicity searchActivity;
		SearchMessageHandler(SearchActicity searchActivity) {
			this.searchActivity = searchActivity;
		}
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				searchActivity.searching = false;
				searchActivity.progressLayout.setVisibility(View.GONE);
				searchActivity.showPopulorSearchStr();
				break;
			case 1:
				searchActivity.searching = false;
				// Code 1 leaves the progress views as they are.
				String jsonArray1 = String.valueOf(msg.obj);
				Toast.makeText(searchActivity, jsonArray1, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				searchActivity.searching = false;				
				searchActivity.progressBar.setVisibility(View.GONE);
				searchActivity.httpFailedLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
}
